/*
 * Plain holder for a sender id, a session id and a message text, filled by the three-argument
 * constructor or by setters after the empty one, with toString printing all three.
 */
package com.brivazo.imsdk.data.entity;

import com.brivazo.hotpatch.BreakPreverified;

public class P2PEntity {
    private String fromId;
    private String sessionId;
    private String msgContent;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public P2PEntity(String fromId, String sessionId, String msgContent) {
        // Never runs, because Boolean.FALSE unboxes to false; the constructor's only effect is the
        // three assignments below.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.fromId = fromId;
        this.sessionId = sessionId;
        this.msgContent = msgContent;
    }

    public P2PEntity() {
    }

    @Override
    public String toString() {
        return "P2PEntity{" +
                "fromId='" + fromId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", msgContent='" + msgContent + '\'' +
                '}';
    }
}

/*
 * Message subtype that adds only a JSON type number, which defaults to 0, to the base fields.
 */
package com.brivazo.im.entity;

public class JsonMessage extends BaseMessage {
    private int jsonType;

    /**
     * There is no empty constructor, so build from an existing message; its session and detail are
     * read through its getters.
     */
    public JsonMessage(BaseMessage baseInfo) {
    	setSession(baseInfo.getSession());
        setMsgFromId(baseInfo.getMsgFromId());
        setMsgType(baseInfo.getMsgType());
        setMsgContent(baseInfo.getMsgContent());
        setMsgLoadState(baseInfo.getMsgLoadState());
        setMsgId(baseInfo.getMsgId());
        setMsgTargetId(baseInfo.getMsgTargetId());
        setDisplayType(baseInfo.getDisplayType());
        setMsgDetailInfo(baseInfo.getMsgDetailInfo());
        setCreatedTime(baseInfo.getCreatedTime());
    }

    public int getJsonType() {
        return jsonType;
    }

    public void setJsonType(int jsonType) {
        this.jsonType = jsonType;
    }
}

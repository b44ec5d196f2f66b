package com.brivazo.imsdk.data.entity;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.domain.IMImageMessage;
import com.brivazo.imsdk.data.support.MessageType;

import java.io.Serializable;

/**
 * Conversation summary. Equality uses sessionId alone. sessionState holds the flags 1 (top), 2
 * (forbidden) and 4 (do not disturb).
 */
public class SessionInfo implements Serializable {

    protected Long id;

    /** 会话ID */
    protected String sessionId;

    /** 会话版本 */
    protected int version;

    /** 与会话关联的目标ID */
    protected String targetId;

    /** 会话类型 */
    protected int contactType;

    /** 联系人相关的角色 */
    protected int contactRole;

    /** 当前会话的最近一条消息的Id */
    protected int lastMsgId;

    /** 当前会话的最近一条消息的内容 */
    protected String lastMsg;

    /** 消息的类型 */
    protected int lastMsgType;

    /**
     * Copied from the last message's status in updateLastMsg.
     */
    protected int lastMsgSendState;

    /** 消息的发送者 */
    protected String lastSenderName;

    /** 消息的未读数 */
    protected int unReadCnt;

    /** 消息的更新时间 */
    protected long updateTime;

    /** 当前会话的状态 */
    protected int sessionState;

    public SessionInfo() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Only the local id is set. sessionState starts at 0, meaning no flags are set.
     */
    public SessionInfo(Long id) {
        this.id = id;
    }

    public SessionInfo(Long id, String sessionId, int version, String targetId, int contactType, int contactRole, int lastMsgId, String lastMsg, int lastMsgType, int lastMsgSendState, String lastSenderName, int unReadCnt, long updateTime, int sessionState) {
        this.id = id;
        this.sessionId = sessionId;
        this.version = version;
        this.targetId = targetId;
        this.contactType = contactType;
        this.contactRole = contactRole;
        this.lastMsgId = lastMsgId;
        this.lastMsg = lastMsg;
        this.lastMsgType = lastMsgType;
        this.lastMsgSendState = lastMsgSendState;
        this.lastSenderName = lastSenderName;
        this.unReadCnt = unReadCnt;
        this.updateTime = updateTime;
        this.sessionState = sessionState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public int getContactRole() {
        return contactRole;
    }

    public void setContactRole(int contactRole) {
        this.contactRole = contactRole;
    }

    public int getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(int lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getLastMsgType() {
        return lastMsgType;
    }

    public void setLastMsgType(int lastMsgType) {
        this.lastMsgType = lastMsgType;
    }

    public int getLastMsgSendState() {
        return lastMsgSendState;
    }

    public void setLastMsgSendState(int lastMsgSendState) {
        this.lastMsgSendState = lastMsgSendState;
    }

    public String getLastSenderName() {
        return lastSenderName;
    }

    public void setLastSenderName(String lastSenderName) {
        this.lastSenderName = lastSenderName;
    }

    public int getUnReadCnt() {
        return unReadCnt;
    }

    public void setUnReadCnt(int unReadCnt) {
        this.unReadCnt = unReadCnt;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSessionState() {
        return sessionState;
    }

    public void setSessionState(int sessionState) {
        this.sessionState = sessionState;
    }

    /**
     * Overwrites every last-message field from msg and leaves unReadCnt to incUnreadCnt.
     * updateTime becomes the message's create time, not the current clock.
     */
    public void updateLastMsg(IMMessageEntity msg){
        lastMsgId = msg.getMsgId();
        // Image subclasses and displayType 2 both show as "[图片]" instead of their raw content.
        if(msg instanceof IMImageMessage || msg.getDisplayType() == IMMessageConstant.MsgDisplayType.IMAGE){
            lastMsg = "[图片]";
        }else{
            lastMsg = msg.getMsgContent();
        }
        lastMsgSendState = msg.getStatus();
        // Null or empty push names are stored as "", so this field never holds null after an
        // update.
        if(!TextUtils.isEmpty(msg.getPushName())){
            lastSenderName = msg.getPushName();
        }else{
            lastSenderName = "";
        }
        lastMsgType = msg.getMsgType();
        updateTime = msg.getCreateTime();
    }

    public void incUnreadCnt(){
        // There is no upper bound or reset here.
        ++unReadCnt;
    }

    public boolean isDND() {
        return isState(4);
    }

    public void setIsDND(boolean isDND) {
        setState(isDND, 4);
    }

    public boolean isTop() {
        return isState(1);
    }

    public void setTop(boolean isTop) {
        setState(isTop, 1);
    }

    public boolean isForbidden() { return isState(2); }

    public void setForbidden(boolean isForbidden) {
        setState(isForbidden, 2);
    }

    /**
     * True only when every bit in mark is set.
     */
    private boolean isState(int mark) {
        return (sessionState & mark) == mark;
    }

    private void setState(boolean isSet, int mark) {
        // This early return is what makes the XOR below clear a bit rather than toggle it:
        // clearing an unset bit would otherwise set it.
        if (isState(mark) == isSet) {
            return;
        }
        if (isSet) {
            sessionState |= mark;
        } else {
            // Example: state 5 (top and do not disturb) with setTop(false) gives 5 ^ 1 = 4.
            sessionState ^= mark;
        }

    }

    @Override
    public String toString() {
        return "SessionInfo{" +
                "id=" + id +
                ", sessionId='" + sessionId + '\'' +
                ", version=" + version +
                ", targetId='" + targetId + '\'' +
                ", contactType=" + contactType +
                ", contactRole=" + contactRole +
                ", lastMsgId=" + lastMsgId +
                ", lastMsg='" + lastMsg + '\'' +
                ", lastMsgType=" + lastMsgType +
                ", lastMsgSendState=" + lastMsgSendState +
                ", lastSenderName='" + lastSenderName + '\'' +
                ", unReadCnt=" + unReadCnt +
                ", updateTime=" + updateTime +
                ", sessionState=" + sessionState +
                '}';
    }

    /**
     * Returns "" for a null or empty lastMsg. Text shows as-is unless it starts with the image
     * prefix. JSON, audio and emotion types map to fixed labels, and any other type shows the raw
     * content.
     */
    public String getLastMsgOverViewText() {
        String msg = "";

        if (TextUtils.isEmpty(lastMsg)) {
            return msg;
        }

        if (lastMsgType == MessageType.TEXT.getNetVal() || lastMsgType == MessageType.GROUP_TEXT.getNetVal()) {
            // 以&$#@~^@[{:开头的文本消息按私有协议的图片消息处理
            msg = lastMsg.startsWith("&$#@~^@[{:") ? "[图片]" : lastMsg;
        } else if (lastMsgType == MessageType.JSON.getNetVal() || lastMsgType == MessageType.GROUP_JSON.getNetVal()) {
            msg = "[通知]";
        } else if (lastMsgType == MessageType.AUDIO.getNetVal() || lastMsgType == MessageType.GROUP_AUDIO.getNetVal()) {
            msg = "[语音]";
        } else if (lastMsgType == MessageType.EMOTION.getNetVal() || lastMsgType == MessageType.GROUP_EMOTION.getNetVal()) {
            msg = "[表情]";
        } else {
            msg = lastMsg;
        }
        return msg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionInfo)) {
            return false;
        }
        SessionInfo sessionInfo = (SessionInfo) o;
        // The other session's id is dereferenced, so a null there throws. A null on this side just
        // gives false.
        if (!sessionInfo.getSessionId().equals(this.sessionId))  {
            return false;
        }
        return true;
    }
}

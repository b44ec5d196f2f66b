/*
 * Holds one chat message: a local database id, a msgId counted within the session, the sender,
 * session, content, type, status and creation time. It can be built empty, from a network message,
 * from a history record or from another instance. The two protocol constructors copy the header
 * fields and force status to MSG_SUCCESS. They then pass the raw bytes to parseFromNet, and if
 * that throws, onParseError puts in a fixed error text and a text type. parseFromNet, parseFromDb
 * and getMessageDisplay have no logic at this level, so a subclass has to override them for
 * type-specific behaviour.
 */
package com.brivazo.imsdk.data.entity;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.support.MessageType;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class IMMessageEntity extends IMBaseMessage implements Serializable {
    /** 当前消息的本地ID */
    protected Long id;

    /** 会话内（跨用户）递增Id */
    protected int msgId;

    /** 当前消息发送者的ID */
    protected String fromId;

    /** 当前消息所在会话的ID */
    protected String sessionId;

    /** 当前消息存储的内容 */
    protected String msgContent;

    /** 当前消息的类型 */
    protected int msgType;

    /** 当前消息发送者的名称 */
    protected String pushName;

    /** 消息渲染类型 */
    protected Byte renderType;

    /** 消息的状态 */
    protected int status;

    /** 当前消息所产生的时间 */
    protected long createTime;

    public IMMessageEntity() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only names the
        // BreakPreverified class literal, and every field keeps its default.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Sets only the local id, so sessionId stays null and equals on this object returns false
     * through its NullPointerException handler.
     */
    public IMMessageEntity(Long id) {
        this.id = id;
    }

    public IMMessageEntity(Long id, int msgId, String fromId, String sessionId, String msgContent, int msgType, int displayType, String pushName, Byte renderType, int status, long createTime) {
        this.id = id;
        this.msgId = msgId;
        this.fromId = fromId;
        this.sessionId = sessionId;
        this.msgContent = msgContent;
        this.msgType = msgType;
        // displayType is not declared in this class; it is inherited and assigned directly.
        this.displayType = displayType;
        this.pushName = pushName;
        this.renderType = renderType;
        this.status = status;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public int getDisplayType() {
        return displayType;
    }

    @Override
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getPushName() {
        return pushName;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public Byte getRenderType() {
        return renderType;
    }

    public void setRenderType(Byte renderType) {
        this.renderType = renderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Does nothing here, so the protocol constructors leave msgContent null unless an override
     * decodes the bytes.
     */
    public void parseFromNet(byte[] originContent) throws UnsupportedEncodingException, JSONException {
    }

    public void parseFromDb() {
    }

    /**
     * 拷贝构造器
     */
    public IMMessageEntity(IMMessageEntity entity){
        // Copies field by field; the String, Long and Byte values are shared references, not
        // duplicated.
        id = entity.getId();
        msgId = entity.getMsgId();
        fromId = entity.getFromId();
        sessionId = entity.getSessionId();
        msgContent = entity.getMsgContent();
        msgType = entity.getMsgType();
        displayType = entity.getDisplayType();
        pushName = entity.getPushName();
        renderType = entity.getRenderType();
        status = entity.getStatus();
        createTime = entity.getCreateTime();
    }

    public IMMessageEntity(PEMessage proMsg) {
        createTime = proMsg.createTime;
        msgId = proMsg.msgId;
        fromId = proMsg.fromId;
        pushName = proMsg.pushName;
        msgType = proMsg.msgType;
        // Only this constructor sets renderType; the history constructor leaves it null.
        renderType = proMsg.renderType;
        status = IMMessageConstant.State.MSG_SUCCESS;
        sessionId = proMsg.sessionId;
        try {
            // Runs after the header fields are set, so an override can read msgType while
            // decoding, and onParseError can inspect it on failure.
            parseFromNet(proMsg.byteContent);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            onParseError();
        }
    }

    public IMMessageEntity(PEMsgHistory historyEntity, String currentSessionId) {
        createTime = historyEntity.createTime;
        msgId = historyEntity.msgId;
        fromId = historyEntity.fromId;
        // History records give no sender name, so it is blanked, and the session comes from the
        // caller rather than the record.
        pushName = "";
        sessionId = currentSessionId;
        msgType = historyEntity.msgType;
        // 不管下发的是什么状态，从服务端拉取下来的消息都固定为该状态
        status = IMMessageConstant.State.MSG_SUCCESS;
        try {
            parseFromNet(historyEntity.byteContent);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            onParseError();
        }
    }

    /**
     * Turns an undecodable message into a text one. Only the low byte of msgType counts: 0x81 (or
     * -127) masks to 129, which is above 128 and gives GROUP_TEXT's network value; 0x01 or exactly
     * 128 gives TEXT's.
     */
    private void onParseError() {

        msgContent = "[消息类型:解析出现异常]";
        if ((msgType & 0xFF) > 128) {
            msgType = MessageType.GROUP_TEXT.getNetVal();
        } else {
            msgType = MessageType.TEXT.getNetVal();
        }
    }

    public boolean isSend(String loginId) {
        // A null or empty loginId returns false before fromId is touched; otherwise fromId must be
        // non-null.
        return !TextUtils.isEmpty(loginId) && fromId.equals(loginId);
    }

    public boolean isMineMessage() {
        // Fetches the login id from the IMConnApi singleton on each call, so the result follows
        // whoever is logged in at that moment.
        final String loginId = IMConnApi.getInstance().getLoginUserId();
        return isSend(loginId);
    }

    public String getMessageDisplay(){
        // Always throws at this level; only instances of an overriding class can answer.
        throw new RuntimeException("unSupport Message Display Type!");
    }

    public byte[] getSendContent(){
        byte[] content;
        try {
            // Encodes as UTF-8; if the charset is unsupported, the caller gets an empty array
            // instead of an exception.
            content = msgContent.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            content = new byte[0];
        }
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Two messages are equal if they share a session and have either the same msgId or the
        // same non-null local id; otherwise super.equals decides.
        if (o instanceof IMMessageEntity) {
            try{
                if (getSessionId().equals(((IMMessageEntity) o).getSessionId())){
                    if(getMsgId() == ((IMMessageEntity) o).getMsgId()) {
                        return true;
                    }

                    if(((IMMessageEntity) o).getId() != null && getId() != null
                            && getId() - ((IMMessageEntity) o).getId() == 0) {
                        return true;
                    }
                }
            }catch (NullPointerException e){
                e.printStackTrace();
                return false;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Only the session id, since equal messages may match on either msgId or local id.
        final String session = getSessionId();
        // A null session hashes to 0.
        return session == null ? 0 : session.hashCode();
    }

    @Override
    public String toString() {
        return "IMMessageEntity{" +
                "id=" + id +
                ", msgId=" + msgId +
                ", fromId='" + fromId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgType=" + msgType +
                ", displayType=" + displayType +
                ", pushName='" + pushName + '\'' +
                ", renderType=" + renderType +
                ", status=" + status +
                ", createTime=" + createTime + '}';
    }
}

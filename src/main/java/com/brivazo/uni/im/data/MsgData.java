/*
 * Base of every chat list item. The constructor copies the id, message id, session, create time
 * and send status from an IMMessageEntity, formats a divider timestamp, and marks the item sent or
 * received by comparing the sender with the current IM user. Subclasses then remap that basic type
 * to their own pair or override getMsgType. Equality uses the held entity while both sides have
 * one, and falls back to local id plus session id once a successful send drops the entity.
 */
package com.brivazo.uni.im.data;

import com.ixronex.utils.AMUtils;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.uni.base.utils.ServerTimeUtil;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.manager.UniUserManager;

import java.io.Serializable;

public abstract class MsgData implements Serializable {

    /**
     * Local row id; it stays 0 when the entity's id is null.
     */
    protected long mId = 0;

    // 服务端时间戳
    private long mTimeStamp_Long;

    // 时间戳
    private String mTimeStamp;

    // 消息类型: 发送类型 / 接收类型 / ...
    private int mMsgType;

    // 消息发送状态: 发送中 / 发送失败 / 发送成功 / 初始
    private int mMsgSendState;

    private int mMsgID;

    private IMMessageEntity mMessageEntity;

    // 消息所属的会话ID
    private String mSessionId;

    public MsgData(IMMessageEntity e) {
        mMessageEntity = e;
        // e must be non-null, since its getters are called here before any subclass code runs.
        init(e.getId(), e.getMsgId(), e.getCreateTime(), e.getFromId(), e.getStatus(), e.getSessionId());
    }

    public boolean isPic() {
        return false;
    }

    public int getMsgId(){
        return mMsgID;
    }

    public IMMessageEntity getMessageEntity() {
        return mMessageEntity;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    // 针对时间戳
    public long getTimeStampLong() {
        return mTimeStamp_Long;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int type){
        // Only values 0 to 7 (BASIC_RECEIVED up to but not including MSG_TYPE_CNT) are stored, and
        // 9 or 10 are ignored without notice. Sensitive-tip and time-line items therefore supply
        // their type by overriding getMsgType.
        if(MSG_TYPE.BASIC_RECEIVED <= type && type < MSG_TYPE.MSG_TYPE_CNT){
            mMsgType = type;
        }
    }

    public String getSessionId() {
        return StringUtil.getNonNullString(mSessionId);
    }

    private void init(Long id, int msgId, long createdTime, String senderUserId, int status, String sessionId) {
        if (id != null) {
            this.mId = id;
        }
        mMsgID = msgId;
        this.mSessionId = sessionId;


        // 将其设定为时间分割线显示的格式
        mTimeStamp = AMUtils.getLongTime2DateDesc(createdTime, ServerTimeUtil.currentServerTime() / 1000, false);

        mTimeStamp_Long = createdTime;

        String myUserId = UniUserManager.getInstance().getImUid();
        // For example, if the IM uid is "u1" and senderUserId is "u1", the type is BASIC_SENT (1).
        // Any other sender, including null, gives BASIC_RECEIVED (0).
        if (myUserId.equals(senderUserId)) { // 发送类型
            mMsgType = MSG_TYPE.BASIC_SENT;
        }
        else { // 接收类型
            mMsgType = MSG_TYPE.BASIC_RECEIVED;
        }
        mMsgSendState = status;
    }

    public int getMsgSendState() {
        return mMsgSendState;
    }

    public void setMsgSendState(int msgSendState) {
        this.mMsgSendState = msgSendState;
        // Dropping the entity after a successful send makes equals compare by id and session
        // instead.
        if(this.mMsgSendState == MSG_SEND_STATE.MSG_SEND_SUCCEED){
            mMessageEntity = null;
        }
    }

    public long getId(){
        return mId;
    }

    public void setId(long id){
        this.mId = id;
    }

    /**
     * Codes 0 to 7 pair received and sent for each kind. MSG_TYPE_CNT (8) bounds setMsgType, and 9
     * and 10 lie beyond it for items that override getMsgType.
     */
    public static class MSG_TYPE {
        // 基本类型
        public static final int BASIC_RECEIVED = 0;
        public static final int BASIC_SENT = 1;

        // 星选类型
        public static final int STAR_CARD_RECEIVED = 2;
        public static final int STAR_CARD_SENT = 3;

        // 订单类型
        public static final int ORDER_CARD_RECEIVED = 4;
        public static final int ORDER_CARD_SENT = 5;

        // 公告类型
        public static final int ANNOUNCE_CARD_RECEIVED = 6;
        public static final int ANNOUNCE_CARD_SENT = 7;

        // 消息类型总数
        public static final int MSG_TYPE_CNT = 8;

        // 敏感词
        public static final int MSG_TYPE_SEN = 9;

        // 时间线
        public static final int MSG_TYPE_TIME = 10;
    }

    public final static class MSG_SEND_STATE {
        public final static int MSG_SEND_SENDING = 1;

        public final static int MSG_SEND_FAILED = 2;

        public static final int MSG_SEND_SUCCEED = 3;

        public static final int MSG_SEND_INITIAL = 5;
    }

    @Override
    public boolean equals(Object o) {
        // When both items hold entities, the result comes from IMMessageEntity.equals; otherwise
        // id and session id must both match. For example, id 5 in session "s1" equals another item
        // with id 5 in "s1" but not one in "s2". A raw IMMessageEntity is compared the same way,
        // and any other type is unequal.
        boolean result = true;
        if(o instanceof MsgData){
            MsgData other = (MsgData)o;
            if(mMessageEntity != null && other.getMessageEntity() != null){
                result = mMessageEntity.equals(other.getMessageEntity());
            } else if(other.getId() != this.mId || !other.getSessionId().equals(mSessionId)){
                result = false;
            }
        } else if(o instanceof  IMMessageEntity){
            IMMessageEntity entity = (IMMessageEntity)o;
            if(entity.getId() != this.mId || !entity.getSessionId().equals(mSessionId)){
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}

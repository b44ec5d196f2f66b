/*
 * Base for chat message items. The constructor reads id, creation time, sender id and load state
 * from a BaseMessage; init turns the time into display text and decides sent or received by
 * comparing the sender with the current user. Subclasses call super first and then remap that
 * basic type to their own card type through setMsgType. Both setters check their input and
 * silently ignore out-of-range values.
 */
package com.brivazo.uni.data.im;

import com.ixronex.utils.AMUtils;
import com.brivazo.im.entity.BaseMessage;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.ServerTimeUtil;

import java.io.Serializable;

public abstract class MsgData implements Serializable {
    private int mMsgID;
    private String mTimeStamp;
    private long mTimeStampLong;

    private int mMsgType;
    private int mMsgSendState;

    public int getMsgId() {
        return mMsgID;
    }

    /**
     * Dereferences baseMessage right away, so every subclass constructor passes through here
     * before its own null check.
     */
    public MsgData(BaseMessage baseMessage) {
        init(baseMessage.getMsgId(), baseMessage.getCreatedTime(),
                baseMessage.getMsgFromId(), baseMessage.getMsgLoadState());
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public long getTimeStampLong() {
        return mTimeStampLong;
    }

    public int getMsgType() {
        return mMsgType;
    }

    /**
     * Accepts only 0 to MSG_TYPE_CNT - 1 (0–7); setMsgType(8) or setMsgType(-1) leave the type
     * unchanged.
     */
    public void setMsgType(final int type) {
        if (type >= 0 && type < MSG_TYPE.MSG_TYPE_CNT) {
            mMsgType = type;
        }
    }

    /**
     * Keeps both the raw creation time, for ordering, and a description AMUtils builds against the
     * server time divided by 1000.
     */
    private void init(int messageId, long timeNow, String userIdSent, int loadState) {
        mMsgID = messageId;
        mTimeStamp = AMUtils.getLongTime2DateDesc(timeNow, ServerTimeUtil.currentServerTime() / 1000, false);
        mTimeStampLong = timeNow;
        String myId = UniUserManager.getInstance(UniApp.sApp).getUserId();
        // Calling equals on myId means a null sender id yields false, so the message is classed as
        // received.
        if (myId.equals(userIdSent)) {
            mMsgType = MSG_TYPE.BASIC_SENT;
        } else {
            mMsgType = MSG_TYPE.BASIC_RECEIVED;
        }

        // Stored without the check setMsgSendState applies, so any load state from the message is
        // kept here.
        mMsgSendState = loadState;
    }

    public int getMsgSendState() {
        return mMsgSendState;
    }

    /**
     * Only the three MSG_SEND_STATE values are accepted; for example 0 or 4 leave the current
     * state in place.
     */
    public void setMsgSendState(int msgSentState) {
        if (msgSentState == MSG_SEND_STATE.MSG_SEND_INITIAL || msgSentState == MSG_SEND_STATE.MSG_SEND_SUCCEED ||
                msgSentState == MSG_SEND_STATE.MSG_SEND_FAILED) {
            mMsgSendState = msgSentState;
        }
    }

    /**
     * Each card kind takes a received/sent pair of consecutive values; MSG_TYPE_CNT is the
     * exclusive upper bound setMsgType checks against, so a new type needs its value below it and
     * the count raised.
     */
    public static class MSG_TYPE {
        public static final int BASIC_RECEIVED = 0;
        public static final int BASIC_SENT = 1;
        public static final int STAR_CARD_RECEIVED = 2;
        public static final int STAR_CARD_SENT = 3;
        public static final int ORDER_CARD_RECEIVED = 4;
        public static final int ORDER_CARD_SENT = 5;
        public static final int ANNOUNCE_CARD_RECEIVED = 6;
        public static final int ANNOUNCE_CARD_SENT = 7;
        public static final int MSG_TYPE_CNT = 8;
    }

    public static final class MSG_SEND_STATE {
        public static final int MSG_SEND_INITIAL = 1;
        public static final int MSG_SEND_SUCCEED = 2;
        public static final int MSG_SEND_FAILED = 3;
    }

}

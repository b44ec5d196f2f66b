/*
 * Chat item that shows a sensitive-word tip, with the text taken from its entity.
 */
package com.brivazo.uni.im.data;

import com.brivazo.uni.im.data.entity.SensitiveTipMessageEntity;

public class SensitiveTipMsgData extends MsgData {
    private String mMsgText;

    public SensitiveTipMsgData(SensitiveTipMessageEntity msg) {
        super(msg);
        mMsgText = msg.getTips();
    }

    public String getTip() {
        return mMsgText;
    }

    /**
     * setMsgType rejects 9 as outside 0 to 7, so the type is fixed here instead.
     */
    @Override
    public int getMsgType() {
        return MSG_TYPE.MSG_TYPE_SEN;
    }
}

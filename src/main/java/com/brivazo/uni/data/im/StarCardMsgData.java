/*
 * Chat message whose content is a star card in JSON form.
 */
package com.brivazo.uni.data.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.im.entity.BaseMessage;

public class StarCardMsgData extends MsgData {

    private StarCardInfo mStarCardInfo = null;

    public StarCardMsgData(BaseMessage baseMessage) {
        super(baseMessage);
        // Relies on MsgData having set BASIC_RECEIVED or BASIC_SENT and swaps it for the matching
        // star-card type.
        if (MSG_TYPE.BASIC_RECEIVED == getMsgType()) {
            setMsgType(MSG_TYPE.STAR_CARD_RECEIVED);
        } else if (MSG_TYPE.BASIC_SENT == getMsgType()) {
            setMsgType(MSG_TYPE.STAR_CARD_SENT);
        }
        if (null != baseMessage) {
            String json = baseMessage.getMsgContent();
            if (!TextUtils.isEmpty(json)) {
                try {
                    mStarCardInfo = new Gson().fromJson(json,
                            StarCardInfo.class);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Substitutes a default star card on first access when parsing failed or the content was
     * empty, and keeps it for later calls.
     */
    public StarCardInfo getStarCardInfo() {
        if (null == mStarCardInfo) {
            mStarCardInfo = new StarCardInfo();
        }
        return mStarCardInfo;
    }

}

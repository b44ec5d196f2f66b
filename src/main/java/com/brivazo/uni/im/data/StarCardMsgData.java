/*
 * Wraps an IM message carrying star-card JSON. It remaps basic received or sent to
 * STAR_CARD_RECEIVED (2) or STAR_CARD_SENT (3) and parses the content into a StarCardInfo.
 */
package com.brivazo.uni.im.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

public class StarCardMsgData extends MsgData {

    private StarCardInfo mStarCardInfo = null;

    public StarCardMsgData(IMMessageEntity msg) {
        super(msg);

        if (getMsgType() == MSG_TYPE.BASIC_RECEIVED) { // 转换送达消息类型为星选卡片送达
            setMsgType(MsgData.MSG_TYPE.STAR_CARD_RECEIVED);
        }
        else if (MSG_TYPE.BASIC_SENT == getMsgType()) { // 转换发出消息类型为星选卡片发出
            setMsgType(MsgData.MSG_TYPE.STAR_CARD_SENT);
        }

        if (msg != null) {
            String msgContent = msg.getMsgContent();
            if (!TextUtils.isEmpty(msgContent)) {
                // Any parse exception is ignored, and the card then stays null.
                try {
                    Gson gson = new Gson();
                    mStarCardInfo = gson.fromJson(msgContent, StarCardInfo.class);
                } catch (Exception e) {
                }
            }
        }
    }

    public StarCardInfo getStarCardInfo() {
        // Creates and keeps an empty star card when parsing failed or the content was empty, so
        // the result is never null.
        if (mStarCardInfo == null) {
            mStarCardInfo = new StarCardInfo();
        }
        return mStarCardInfo;
    }
}

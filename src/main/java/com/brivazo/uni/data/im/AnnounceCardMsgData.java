/*
 * Chat message whose content is an announcement card in JSON form.
 */
package com.brivazo.uni.data.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.im.entity.BaseMessage;

public class AnnounceCardMsgData extends MsgData {

    private AnnounceCardInfo mAnnounceCardInfo = null;

    public AnnounceCardMsgData(BaseMessage baseMessage) {
        super(baseMessage);
        // MsgData has already classed the message as basic sent or received; this maps that onto
        // the announce-card pair, so it must run after super.
        if (MSG_TYPE.BASIC_RECEIVED == getMsgType()) {
            setMsgType(MSG_TYPE.ANNOUNCE_CARD_RECEIVED);
        } else if (MSG_TYPE.BASIC_SENT == getMsgType()) {
            setMsgType(MSG_TYPE.ANNOUNCE_CARD_SENT);
        }
        if (null != baseMessage) {
            String json = baseMessage.getMsgContent();
            if (!TextUtils.isEmpty(json)) {
                // Malformed JSON is swallowed, leaving the card null for getAnnounceCardInfo to
                // replace with a default.
                try {
                    mAnnounceCardInfo = new Gson().fromJson(json,
                            AnnounceCardInfo.class);
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Lazily substitutes an empty announcement card when the content was empty or failed to parse,
     * so callers always get an object whose type is CARD_TYPE_ANNOUNCE.
     */
    public AnnounceCardInfo getAnnounceCardInfo() {
        if (null == mAnnounceCardInfo) {
            mAnnounceCardInfo = new AnnounceCardInfo();
        }
        return mAnnounceCardInfo;
    }

}

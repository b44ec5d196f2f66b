/*
 * Wraps an IM message whose content is announcement-card JSON. The base constructor sets a basic
 * sent or received type, and this constructor remaps it to ANNOUNCE_CARD_RECEIVED (6) or
 * ANNOUNCE_CARD_SENT (7). It then parses the content into an AnnounceCardInfo, which is read
 * through a lazy getter.
 */
package com.brivazo.uni.im.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

public class AnnounceCardMsgData extends MsgData {

    private AnnounceCardInfo mAnnounceCardInfo = null;

    public AnnounceCardMsgData(IMMessageEntity msg) {
        super(msg);

        // 转换送达消息类型为公告卡片送达
        if (getMsgType() == MsgData.MSG_TYPE.BASIC_RECEIVED) {
            setMsgType(MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED);
        }
        // 转换发出消息类型为公告卡片发出
        else if (MsgData.MSG_TYPE.BASIC_SENT == getMsgType()) {
            setMsgType(MsgData.MSG_TYPE.ANNOUNCE_CARD_SENT);
        }

        if (msg != null) {
            String msgContent = msg.getMsgContent();
            if (!TextUtils.isEmpty(msgContent)) {
                // Parse errors are swallowed and leave mAnnounceCardInfo null; empty content skips
                // parsing the same way.
                try {
                    Gson gson = new Gson();
                    // Gson builds the card through its no-argument constructor, so type is "102"
                    // unless the JSON carries its own type key.
                    mAnnounceCardInfo = gson.fromJson(msgContent, AnnounceCardInfo.class);
                }
                catch (Exception e) {
                }
            }
        }
    }

    public AnnounceCardInfo getAnnounceCardInfo() {
        // With no parsed card, an empty one is created once and kept, so callers never get null
        // and repeat calls return the same object.
        if (mAnnounceCardInfo == null) {
            mAnnounceCardInfo = new AnnounceCardInfo();
        }
        return mAnnounceCardInfo;
    }
}

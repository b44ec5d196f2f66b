/*
 * Wraps an IM message carrying order-card JSON. After the base constructor sets basic sent or
 * received, this remaps it to ORDER_CARD_RECEIVED (4) or ORDER_CARD_SENT (5) and parses the
 * content into an OrderCardInfo.
 */
package com.brivazo.uni.im.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

public class OrderCardMsgData extends MsgData {

    private OrderCardInfo mOrderCardInfo = null;

    public OrderCardMsgData(IMMessageEntity msg) {
        super(msg);

        // 转换送达消息类型为订单卡片送达
        if (getMsgType() == MsgData.MSG_TYPE.BASIC_RECEIVED) {
            setMsgType(MsgData.MSG_TYPE.ORDER_CARD_RECEIVED);
        }
        // 转换发出消息类型为订单卡片发出
        else if (MsgData.MSG_TYPE.BASIC_SENT == getMsgType()) {
            setMsgType(MsgData.MSG_TYPE.ORDER_CARD_SENT);
        }

        if (msg != null) {
            String msgContent = msg.getMsgContent();
            if (!TextUtils.isEmpty(msgContent)) {
                // Malformed JSON is caught and dropped, and so is empty content, leaving the card
                // null until the getter fills it.
                try {
                    Gson gson = new Gson();
                    mOrderCardInfo = gson.fromJson(msgContent, OrderCardInfo.class);
                }
                catch (Exception e) {
                }
            }
        }
    }

    public OrderCardInfo getOrderCardInfo() {
        // Lazily stores an empty order card, so this and later calls return the same non-null
        // object.
        if (mOrderCardInfo == null) {
            mOrderCardInfo = new OrderCardInfo();
        }
        return mOrderCardInfo;
    }
}

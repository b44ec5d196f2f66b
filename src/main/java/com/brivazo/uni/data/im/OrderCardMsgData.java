/*
 * Chat message whose content is an order card in JSON form, parsed once in the constructor.
 */
package com.brivazo.uni.data.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.im.entity.BaseMessage;

public class OrderCardMsgData extends MsgData {

    private OrderCardInfo mOrderCardInfo = null;

    public OrderCardMsgData(BaseMessage baseMessage) {
        super(baseMessage);
        // Turns the basic sent or received type set by MsgData into the order-card pair; other
        // types are left alone.
        if (MSG_TYPE.BASIC_RECEIVED == getMsgType()) {
            setMsgType(MSG_TYPE.ORDER_CARD_RECEIVED);
        } else if (MSG_TYPE.BASIC_SENT == getMsgType()) {
            setMsgType(MSG_TYPE.ORDER_CARD_SENT);
        }
        if (null != baseMessage) {
            String json = baseMessage.getMsgContent();
            if (!TextUtils.isEmpty(json)) {
                try {
                    mOrderCardInfo = new Gson().fromJson(json,
                            OrderCardInfo.class);
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * Falls back to an empty order card, created once and kept, when the content was empty or
     * would not parse, so callers never receive null.
     */
    public OrderCardInfo getOrderCardInfo() {
        if (null == mOrderCardInfo) {
            mOrderCardInfo = new OrderCardInfo();
        }
        return mOrderCardInfo;
    }

}

/*
 * Deprecated response for confirming an order. getResult creates and keeps an empty ConfirmData
 * when none is set, so it never returns null. ConfirmData exposes the id, the state text and an
 * int state that defaults to 0.
 */
package com.brivazo.uni.data.order;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

@Deprecated
public class OrderConfirmData extends MGBaseData {

    private ConfirmData result;

    public ConfirmData getResult() {
        if (result == null) {
            result = new ConfirmData();
        }
        return result;
    }

    public static class ConfirmData {
        private String orderId;
        private String stateText;
        private int state;

        public String getOrderId() {
            return StringUtil.getNonNullString(orderId);
        }

        public String getStateText() {
            return StringUtil.getNonNullString(stateText);
        }

        public int getState() {
            return state;
        }
    }

}

/*
 * Response model with the same shape as the merchants list response, except that the order list
 * holds OrderItemRedsData. getResult, getTabList and getOrderList create and store an empty object
 * on first access when the field is null. Repeat calls therefore return the same instance, and
 * changes made through it stay in the Result.
 */
package com.brivazo.uni.data.neworder;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListRedsData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {

        private List<OrderStatusTabData> tabList;
        private List<OrderItemRedsData> orderList;
        /**
         * Starts as an empty string, and getMbook still passes it through
         * StringUtil.getNonNullString.
         */
        private String mbook = "";
        private boolean isEnd;

        public List<OrderStatusTabData> getTabList() {
            if (tabList == null) {
                tabList = new ArrayList<>();
            }
            return tabList;
        }

        public List<OrderItemRedsData> getOrderList() {
            if (orderList == null) {
                orderList = new ArrayList<>();
            }
            return orderList;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }
    }
}

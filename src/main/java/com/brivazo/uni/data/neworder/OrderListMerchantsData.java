/*
 * Response model for the merchants order list. getResult and the Result getters never hand back
 * null: when a field is null they create an empty Result or an empty list, store it and return it,
 * so callers can iterate tabs and orders straight away. Result also carries the mbook string and
 * the isEnd flag as received.
 */
package com.brivazo.uni.data.neworder;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListMerchantsData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {

        private List<OrderStatusTabData> tabList;
        private List<OrderItemMerchantsData> orderList;
        private String mbook = "";
        private boolean isEnd;

        public List<OrderStatusTabData> getTabList() {
            if (tabList == null) {
                tabList = new ArrayList<OrderStatusTabData>(0);
            }
            return tabList;
        }

        public List<OrderItemMerchantsData> getOrderList() {
            if (orderList == null) {
                orderList = new ArrayList<OrderItemMerchantsData>(0);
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

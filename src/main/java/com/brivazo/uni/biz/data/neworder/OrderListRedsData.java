/*
 * Models one page of the influencer order list response, with the same shape as the merchant list
 * but holding OrderItemRedsData entries. The result and both lists are created lazily, so getters
 * never return null.
 */
package com.brivazo.uni.biz.data.neworder;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListRedsData extends MGBaseData{
    private Result result;

    public Result getResult() {
        if (result == null){
            result = new Result();
        }
        return result;
    }


    public static class Result {
        private List<OrderItemRedsData> orderList;
        private List<OrderStatusTabData> tabList;
        private boolean isEnd;
        private String mbook = "";

        public List<OrderStatusTabData> getTabList() {
            // This uses default ArrayList capacity, unlike the merchant version's zero; behaviour
            // is the same, and the created list is stored and reused.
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

        /**
         * Routed through StringUtil.getNonNullString even though the field starts as "".
         */
        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }
    }

}

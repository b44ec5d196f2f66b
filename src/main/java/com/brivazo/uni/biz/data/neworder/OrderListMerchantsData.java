/*
 * Models one page of the merchant order list response: the order entries, the status tabs, an end
 * flag and an mbook string. The result and both lists are created empty on first access, so
 * callers never get null from these getters.
 */
package com.brivazo.uni.biz.data.neworder;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListMerchantsData extends MGBaseData{
    private Result result;

    public Result getResult() {
        if (result == null){
            result = new Result();
        }
        return result;
    }


    /**
     * A static nested class, so it can be built without an enclosing OrderListMerchantsData, as
     * getResult does.
     */
    public static class Result {
        private List<OrderItemMerchantsData> orderList;
        private List<OrderStatusTabData> tabList;
        private boolean isEnd;
        private String mbook = "";

        public List<OrderStatusTabData> getTabList() {
            // Capacity 0 keeps the placeholder list small until something is added; the stored
            // list is then returned on every later call.
            if (tabList == null) {
                tabList = new ArrayList<>(0);
            }
            return tabList;
        }

        public List<OrderItemMerchantsData> getOrderList() {
            if (orderList == null) {
                orderList = new ArrayList<>(0);
            }
            return orderList;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        /**
         * No setter exists here, so this stays false unless populated externally.
         */
        public boolean isEnd() {
            return isEnd;
        }
    }

}

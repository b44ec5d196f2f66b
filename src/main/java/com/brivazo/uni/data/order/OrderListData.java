/*
 * Deprecated paged order list response. getResult and Result.getOrderList create and keep empty
 * objects when their fields are null, so callers can loop without null checks. mbook is read
 * through StringUtil.getNonNullString, and isEnd is returned as stored.
 */
package com.brivazo.uni.data.order;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

@Deprecated
public class OrderListData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        /**
         * 订单列表
         */
        private ArrayList<OrderItemData> orderList;
        /**
         * 是否到底
         */
        private boolean isEnd;
        private String mbook;

        /**
         * Explicit no-argument constructor; the fields start as null or false until they are
         * filled.
         */
        public Result() {
        }

        public ArrayList<OrderItemData> getOrderList() {
            if (orderList == null) {
                this.orderList = new ArrayList<OrderItemData>();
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

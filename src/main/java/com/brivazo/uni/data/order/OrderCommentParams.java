/*
 * Deprecated request body for commenting on an order: the order id, empty by default, plus a list
 * of RateInfo entries. addRateInfo appends without checks, so duplicates and nulls are kept in
 * insertion order.
 */
package com.brivazo.uni.data.order;

import java.util.ArrayList;

@Deprecated
public class OrderCommentParams {
    /**
     * 需要评价的订单号
     */
    private String orderId = "";

    /**
     * 评价达人的参数
     */
    private ArrayList<RateInfo> darens = new ArrayList<RateInfo>();

    public OrderCommentParams() {

    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void addRateInfo(RateInfo rateInfo) {
        this.darens.add(rateInfo);
    }

    public static class RateInfo {
        private String userId;
        private int rank;

        public RateInfo(String userId, int rank) {
            this.userId = userId;
            this.rank = rank;
        }
    }

}

/*
 * Holds an order's numeric id and a long timestamp through plain getters and setters; both stay 0
 * until set.
 */
package com.brivazo.uni.biz.bill.data;

/**
 * @Description 订单详情页订单信息模块，包含下单时间，订单号等信息
 */
public class OrderInfo {

    private int orderId;

    private long orderTimeStamp;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getOrderTimeStamp() {
        return orderTimeStamp;
    }

    public void setOrderTimeStamp(long orderTimeStamp) {
        this.orderTimeStamp = orderTimeStamp;
    }
}

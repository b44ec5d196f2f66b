/*
 * Models one status tab with its label, status code and order count; it does not extend MGBaseData
 * and has only getters.
 */
package com.brivazo.uni.biz.data.neworder;

import com.brivazo.uni.base.utils.StringUtil;

public class OrderStatusTabData{
    private String orderDesc = "";
    private int orderStatus;
    private int orderCount;

    public int getOrderCount() {
        return orderCount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderDesc() {
        return StringUtil.getNonNullString(orderDesc);
    }
}

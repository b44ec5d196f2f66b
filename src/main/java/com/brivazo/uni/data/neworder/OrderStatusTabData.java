/*
 * Holds one order status tab's status value, count and description, all read-only; getOrderDesc
 * starts from an empty string and passes it through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.neworder;

import com.brivazo.uni.util.StringUtil;

public class OrderStatusTabData {

    /**
     * 订单状态数量
     */
    private int orderCount;

    /**
     * 订单详细状态
     */
    private int orderStatus;
    private String orderDesc = "";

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

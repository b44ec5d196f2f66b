/*
 * Aggregates the order-status response: the status list, current status, description,
 * counterparty, both addresses, order numbers, remarks and available actions. Most getters create
 * and store an empty object or list when the field is null, so callers can read or add to them
 * directly. The remarks getter and the two address getters return the field as is, so they may
 * return null and callers must check.
 */
package com.brivazo.uni.biz.bill.data.orderstatus;

import com.brivazo.uni.biz.bill.data.OrderActionBean;
import com.brivazo.uni.biz.bill.data.OrderAddressInfo;
import com.brivazo.uni.biz.bill.data.OrderDescription;
import com.brivazo.uni.biz.bill.data.OrderInfo;
import com.brivazo.uni.biz.bill.data.OrderRemark;
import com.brivazo.uni.biz.bill.data.OrderStatusBean;
import com.brivazo.uni.biz.bill.data.OrderTraderData;

import java.util.ArrayList;

public class OrderStatusDatas {

    private ArrayList<OrderStatusBean> allStatus;

    private OrderStatusBean orderStatus;

    private OrderDescription orderDesc;

    private OrderTraderData traderInfo;

    private OrderAddressInfo mineAddressInfo;

    private OrderAddressInfo oppositeAddressInfo;

    private OrderInfo orderInfo; //订单号相关

    private OrderRemark remarks;

    private ArrayList<OrderActionBean> orderActions;

    /**
     * Returns the stored list, not a copy; adding to it changes this object.
     */
    public ArrayList<OrderStatusBean> getAllStatus() {
        if (allStatus == null) {
            allStatus = new ArrayList<>();
        }
        return allStatus;
    }

    public OrderStatusBean getOrderStatus() {
        if (orderStatus == null) {
            orderStatus = new OrderStatusBean();
        }
        return orderStatus;
    }

    public OrderTraderData getTraderInfo() {
        if (traderInfo == null) {
            traderInfo = new OrderTraderData();
        }
        return traderInfo;
    }

    /**
     * OrderStatusPresenter.submitAction reads the price from this description to decide whether
     * payment can start.
     */
    public OrderDescription getOrderDesc() {
        if (orderDesc == null) {
            orderDesc = new OrderDescription();
        }
        return orderDesc;
    }

    public OrderRemark getRemarks() {
        return remarks;
    }

    /**
     * Returns oppositeAddressInfo; the method name and field name differ.
     */
    public OrderAddressInfo getTradersAddressInfo() {
        return oppositeAddressInfo;
    }

    public OrderAddressInfo getMineAddressInfo() {
        return mineAddressInfo;
    }

    public OrderInfo getOrderInfo() {
        if (orderInfo == null) {
            orderInfo = new OrderInfo();
        }
        return orderInfo;
    }

    public ArrayList<OrderActionBean> getOrderActions() {
        if (orderActions == null) {
            orderActions = new ArrayList<>();
        }
        return orderActions;
    }
}

/*
 * Adds influencer-side flags for editing the price, showing the delivery button and confirming the
 * order; each has only a getter and defaults to false.
 */
package com.brivazo.uni.biz.data.neworder;

public class OrderItemRedsData extends OrderItemBaseData {
    private boolean isModifyPrice; //是否可修改价格
    private boolean isBackGoods;//是否显示交付按钮
    private boolean isConfirmOrder;//确认订单

    public boolean isBackGoods() {
        return isBackGoods;
    }

    public boolean isModifyPrice() {
        return isModifyPrice;
    }

    public boolean isConfirmOrder() {
        return isConfirmOrder;
    }

}

/*
 * Extends OrderItemBaseData with three read-only flags; no code here assigns them, so each reads
 * false unless it is set from outside this class.
 */
package com.brivazo.uni.data.neworder;

public class OrderItemRedsData extends OrderItemBaseData {

    private boolean isBackGoods;

    /**
     * 用户是否有修改商品价格
     */
    private boolean isModifyPrice;

    /**
     * 用户是否确认收货
     */
    private boolean isConfirmOrder;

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

/*
 * Adds two boolean flags to the base order-detail fields; they have only getters here, so each
 * stays false unless something outside this class writes it.
 */
package com.brivazo.uni.biz.data.neworder;

public class OrderDetailRedsData extends OrderDetailBaseData{
    private boolean isConfirmOrder;
    private boolean isBackGoods;

    public boolean isConfirmOrder() {
        return isConfirmOrder;
    }

    public boolean isBackGoods() {
        return isBackGoods;
    }
}

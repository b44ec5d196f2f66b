/*
 * Deprecated response wrapping one OrderItemData; getResult creates and stores an empty item when
 * none is set, so it never returns null.
 */
package com.brivazo.uni.data.order;

import com.bellano.model.MGBaseData;

@Deprecated
public class OrderDetailData extends MGBaseData {

    /**
     * 返回数据对象
     */
    private OrderItemData result;

    public OrderDetailData() {
    }

    public OrderItemData getResult() {
        if (result == null) {
            result = new OrderItemData();
        }
        return result;
    }

}

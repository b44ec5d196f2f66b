/*
 * Wraps the order-status response; the constructor fills the inherited status field with a new
 * Status, and the result getter creates and keeps an empty OrderStatusDatas instead of returning
 * null.
 */
package com.brivazo.uni.biz.bill.data.apidatas;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.biz.bill.data.orderstatus.OrderStatusDatas;

public class OrderStatusRequstResult extends MGBaseData{

    private OrderStatusDatas result;

    public OrderStatusRequstResult() {
        status = new Status();
    }

    public OrderStatusDatas getResult() {
        if (result == null) {
            result = new OrderStatusDatas();
        }
        return result;
    }
}

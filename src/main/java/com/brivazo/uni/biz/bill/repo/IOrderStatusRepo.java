/*
 * Describes an order data source that returns RxJava observables for fetching an order's status
 * and sending an action or an edit for an order, with unsubscribe ending pending subscriptions.
 */
package com.brivazo.uni.biz.bill.repo;

import com.brivazo.uni.biz.bill.data.apidatas.OrderStatusRequstResult;
import com.brivazo.uni.biz.bill.data.apidatas.SubmitRequestResult;

import java.util.Map;

import rx.Observable;

public interface IOrderStatusRepo {
    Observable<OrderStatusRequstResult> getOrderStatus(String orderId);

    Observable<SubmitRequestResult> submitAction(int actionCode, int delayedTime, String orderId);

    /**
     * 提交修改
     * @param params
     */
    Observable<SubmitRequestResult> submitChange(Map<String,String> params,String orderId);
    void unsubscribe();
}

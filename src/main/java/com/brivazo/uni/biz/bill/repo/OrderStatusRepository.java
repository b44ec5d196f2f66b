/*
 * Implements IOrderStatusRepo by sending order detail, order action and order edit requests and
 * exposing each as an RxJava observable. Each observable is built once and cached in a field. Each
 * call first stores its arguments in instance fields, and the cached OnSubscribe reads those
 * fields when subscribed, so a subscription uses the arguments of the latest call made before it.
 * Every subscriber joins a shared CompositeSubscription that unsubscribe clears. Success emits the
 * response and then completes; failure emits a new result holding the code and message through
 * onNext and does not complete.
 */
package com.brivazo.uni.biz.bill.repo;

import android.support.v4.util.ArrayMap;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.basebiz.network.UniRequest;
import com.brivazo.uni.biz.bill.data.apidatas.OrderStatusRequstResult;
import com.brivazo.uni.biz.bill.data.apidatas.SubmitRequestResult;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 订单详情页的Model ，封装着订单的请求等其他请求的操作
 */

public class OrderStatusRepository implements IOrderStatusRepo {

    public static final String ACTION_URL = "https://www.shop.example/app/neworder/v3/order/orderaction";

    public static final String CHANGE_URL= "https://www.shop.example/app/neworder/v3/order/saveorderinfo";

    private static final String ORDER_STATUS_API_URL = "https://www.shop.example/app/neworder/v3/order/getorderdetail";

    private static final String KEY_ORDER_STATUS_PARAM_ID= "orderId";

    private Observable<OrderStatusRequstResult> orderStatusRequestResultObservable;

    private Observable<SubmitRequestResult> submitActionObservable;

    private Observable<SubmitRequestResult> submitChangeObservable;

    /**
     * Every subscription to these observables, so unsubscribe can end them; results that arrive
     * after it are dropped.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Reused for every status request; only the orderId entry is overwritten before each send.
     */
    private Map<String, String> orderStatusParams = new ArrayMap<String, String>();

    /**
     * Order id from the latest getOrderStatus call, read when the cached observable is subscribed.
     */
    private String orderId;

    /**
     * actionCode, mDelayedTime and actionOrderId are set by submitAction and read by its cached
     * observable at subscribe time.
     */
    private int actionCode;

    /**
     * The params and order id from the latest submitChange call, read in the same way at subscribe
     * time.
     */
    private Map<String, String> orderInfoParams;

    private int mDelayedTime;

    private String actionOrderId;

    private String changeOrderId;


    /**
     * A delayTime of zero or less is left out of the request. For example, 30 is sent as "30",
     * while 0 sends only orderId and actionCode.
     */
    public static void requestAction(int actionCode, String orderId, int delayTime,
            IUniRequestCallback<SubmitRequestResult> callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("orderId", orderId);
        map.put("actionCode", String.valueOf(actionCode));
        if (delayTime > 0) {
            map.put("delayTime", String.valueOf(delayTime));
        }
        new UniRequest.Builder<SubmitRequestResult>().setParamClass(SubmitRequestResult.class)
                .setCallback(callback).setUrl(ACTION_URL).setParams(map).build().req();
    }

    /**
     * Copies params into a new map before adding orderId, so the caller's map is not modified and
     * any orderId already in it is overwritten by the argument.
     */
    public static void requestChange(Map<String,String> params,String orderId, IUniRequestCallback<SubmitRequestResult> callback){
        Map<String,String>postParams=new ArrayMap<>();
        postParams.putAll(params);
        postParams.put("orderId", orderId);
        new UniRequest.Builder<SubmitRequestResult>().setParamClass(SubmitRequestResult.class)
                .setCallback(callback).setUrl(CHANGE_URL).setParams(postParams).build().req();

    }

    @Override
    public Observable<OrderStatusRequstResult> getOrderStatus(final String id) {
        //当前的发送请求 封装该请求的param,在map中
        orderId = id;
        // Built only on the first call; later calls just update orderId, so subscribing to an
        // observable returned earlier fetches the order set by the latest call.
        if (orderStatusRequestResultObservable == null) {
            orderStatusRequestResultObservable = Observable.create(new Observable.OnSubscribe<OrderStatusRequstResult>() {
                @Override
                public void call(final Subscriber<? super OrderStatusRequstResult> subscriber) {
                    subscriptions.add(subscriber);
                    // The id is read here, at subscribe time, not when getOrderStatus was called.
                    orderStatusParams.put(KEY_ORDER_STATUS_PARAM_ID, orderId);
                    UniApi.getInstance().get(ORDER_STATUS_API_URL, orderStatusParams,
                            OrderStatusRequstResult.class,
                            new IUniRequestCallback<OrderStatusRequstResult>() {
                                @Override
                                public void onSuccess(OrderStatusRequstResult response) {
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    subscriber.onNext(response);
                                    // Only the success path completes the stream; the failure path
                                    // below emits the error result and leaves the stream open.
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    OrderStatusRequstResult orderStatusDatas = new OrderStatusRequstResult();
                                    //请求错误的时候了，返回的错误状态码
                                    orderStatusDatas.status.code = code;
                                    orderStatusDatas.status.msg = msg;
                                    subscriber.onNext(orderStatusDatas);
                                }
                            });
                }
            });
        }
        return orderStatusRequestResultObservable;

    }


    @Override
    public Observable<SubmitRequestResult> submitAction(int actionCode, int delayedTime, final String orderId) {
        this.actionCode= actionCode;
        this.mDelayedTime= delayedTime;
        this.actionOrderId = orderId;
        // Created once. Every call first updates actionCode, mDelayedTime and actionOrderId, and
        // the request reads these fields. actionCode is qualified with OrderStatusRepository.this
        // so that it names the field rather than the parameter that shadows it.
        if (submitActionObservable == null) {
            submitActionObservable = Observable.create(new Observable.OnSubscribe<SubmitRequestResult>() {
                @Override
                public void call(final Subscriber<? super SubmitRequestResult> subscriber) {
                    subscriptions.add(subscriber);
                    //提交操作执行
                    requestAction(OrderStatusRepository.this.actionCode, actionOrderId, mDelayedTime,
                            new IUniRequestCallback<SubmitRequestResult>() {
                                @Override
                                public void onSuccess(SubmitRequestResult response) {
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    SubmitRequestResult result = new SubmitRequestResult();
                                    // The status is written without a check, so this relies on a
                                    // new SubmitRequestResult having a status object.
                                    result.status.code = code;
                                    result.status.msg = msg;
                                    subscriber.onNext(result);
                                }
                            });
                }
            });
        }
        return submitActionObservable;
    }

    @Override
    public Observable<SubmitRequestResult> submitChange(Map<String,String> params,final String orderId) {
        orderInfoParams= params;
        changeOrderId = orderId;
        // Cached the same way as in submitAction: the observable sends the orderInfoParams and
        // changeOrderId set by the most recent call.
        if (submitChangeObservable==null){
            submitChangeObservable=Observable.create(new Observable.OnSubscribe<SubmitRequestResult>() {
                @Override
                public void call(final Subscriber<? super SubmitRequestResult> subscriber) {
                    subscriptions.add(subscriber);
                    //提交操作执行
                    requestChange(orderInfoParams, changeOrderId, new IUniRequestCallback<SubmitRequestResult>() {
                        @Override
                        public void onSuccess(SubmitRequestResult response) {
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            SubmitRequestResult result = new SubmitRequestResult();
                            result.status.code = code;
                            result.status.msg = msg;
                            subscriber.onNext(result);
                        }
                    });
                }
            });
        }
        return submitChangeObservable;
    }

    @Override
    public void unsubscribe() {
        // Ends the subscribers of all three streams at once; since clear keeps the composite open,
        // the cached observables can be subscribed again afterwards.
        subscriptions.clear();
    }
}

/*
 * Sends the two order-confirmation requests, loading the confirm list for a quote and submitting
 * the order, through UniRequest builders. The static methods build the parameter map and fire the
 * request with a callback. The instance methods wrap those calls in RxJava observables that start
 * one request per subscription. Each subscriber joins a shared CompositeSubscription, and
 * unsubscribe clears it so later responses are ignored. Failures are not sent as errors but as a
 * new result object carrying the failure code and message, delivered through onNext.
 */
package com.brivazo.uni.biz.bill.repo;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniRequest;
import com.brivazo.uni.biz.bill.data.apidatas.ConfirmOrderRequestResult;
import com.brivazo.uni.biz.bill.data.apidatas.SubmitRequestResult;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class ConfirmOrderRepo {

    private static final String SUBMIT_CONFIRM_ORDER = "https://www.shop.example/app/neworder/v3/order/createorder";

    private static final String GET_CONFIRM_ORDER_LIST = "https://www.shop.example/app/neworder/v3/order/initnoticeorder";

    /**
     * Holds the observable most recently built by getConfirmOrderPageInfo; each call replaces it.
     */
    private Observable<ConfirmOrderRequestResult> confirmOrderRequestResultObservable;
    private Observable<SubmitRequestResult> submitRequestResultObservable;

    /**
     * Every subscription to these observables, so unsubscribe can end them; results that arrive
     * after it are dropped.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Builds the query for the confirm list: noticeId is sent only when it is neither null nor
     * empty, while quoteId and redsId are always put, even if null. For example, a noticeId of ""
     * gives a map with just quoteId and redsId.
     */
    public static void requestConfirmOrderList(String quoteId, String redsId,
            @Nullable String noticeId, IUniRequestCallback<ConfirmOrderRequestResult> callback) {
        Map<String, String> map = new ArrayMap<>();
        if (!TextUtils.isEmpty(noticeId)) {
            map.put("noticeId", noticeId);
        }
        map.put("quoteId", quoteId);
        map.put("redsId", redsId);
        new UniRequest.Builder<ConfirmOrderRequestResult>().setParamClass(ConfirmOrderRequestResult.class)
                .setCallback(callback).setUrl(GET_CONFIRM_ORDER_LIST).setParams(map).build().req();

    }

    /**
     * A null map is swapped for an empty one, so the request is still sent, with no parameters,
     * rather than passing null to setParams.
     */
    public static void submit(Map<String, String> map, IUniRequestCallback<SubmitRequestResult> callback) {
        if (null == map) {
            map = new ArrayMap<>();
        }
        new UniRequest.Builder<SubmitRequestResult>().setParamClass(SubmitRequestResult.class)
                .setCallback(callback).setUrl(SUBMIT_CONFIRM_ORDER).setParams(map).build().req();
    }

    /**
     * A new observable is built on each call for the given ids; each subscription sends a new
     * request.
     */
    public Observable<ConfirmOrderRequestResult> getConfirmOrderPageInfo(final String quoteId,
            final String redsId, @Nullable final String noticeId) {
        // The field is cleared first, so the null check below always passes and a new observable
        // capturing these ids is built on each call.
        confirmOrderRequestResultObservable = null;
        if (confirmOrderRequestResultObservable == null) {
            confirmOrderRequestResultObservable = Observable.create(
                    new Observable.OnSubscribe<ConfirmOrderRequestResult>() {
                        @Override
                        public void call(final Subscriber<? super ConfirmOrderRequestResult> subscriber) {
                            // A Subscriber is itself a Subscription, so registering it lets
                            // unsubscribe end it, and the isUnsubscribed checks in the callback
                            // then see that.
                            subscriptions.add(subscriber);
                            requestConfirmOrderList(
                                    quoteId, redsId, noticeId, new IUniRequestCallback<ConfirmOrderRequestResult>() {
                                        @Override
                                        public void onSuccess(ConfirmOrderRequestResult response) {
                                            if (subscriber.isUnsubscribed()) {
                                                return;
                                            }
                                            subscriber.onNext(response);
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            if (subscriber.isUnsubscribed()) {
                                                return;
                                            }
                                            ConfirmOrderRequestResult result = new ConfirmOrderRequestResult();
                                            // The status object is filled only if the new result
                                            // has one; otherwise the subscriber gets the result
                                            // without the failure code and message.
                                            if (result.status != null) {
                                                result.status.code = code;
                                                result.status.msg = msg;
                                            }
                                            // Failure is reported through onNext rather than
                                            // onError, and neither path calls onCompleted, so
                                            // subscribers must read the status to tell success
                                            // from failure.
                                            subscriber.onNext(result);
                                        }
                                    });
                        }
                    }
            );
        }
        return confirmOrderRequestResultObservable;
    }

    public Observable<SubmitRequestResult> submitOrder(final Map<String, String> params) {
        // The reset makes the null check pass every time, so each call builds an observable bound
        // to its own params map.
        submitRequestResultObservable = null;
        if (submitRequestResultObservable == null) {
            submitRequestResultObservable = Observable.create(new Observable.OnSubscribe<SubmitRequestResult>() {
                @Override
                public void call(final Subscriber<? super SubmitRequestResult> subscriber) {
                    subscriptions.add(subscriber);
                    submit(params, new IUniRequestCallback<SubmitRequestResult>() {
                        @Override
                        public void onSuccess(SubmitRequestResult response) {
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            subscriber.onNext(response);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            SubmitRequestResult submitRequestResult = new SubmitRequestResult();
                            // The status is written directly, so this relies on a new
                            // SubmitRequestResult already having a status object.
                            submitRequestResult.status.code = code;
                            submitRequestResult.status.msg = msg;
                            subscriber.onNext(submitRequestResult);
                        }
                    });
                }
            });
        }
        return submitRequestResultObservable;
    }

    public void unsubscribe() {
        // clear unsubscribes every registered subscriber but keeps the composite usable, so
        // observables subscribed after this call can still be added and ended later.
        subscriptions.clear();
    }

}

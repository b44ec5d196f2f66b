/*
 * Polls a server call until its reply reports completion, as an RxJava stream over PFApi.
 * queryAsyncQuery just builds a POST to a fixed result-query API from params and hands it to
 * query. query repeats the request with asyncInfo.interval seconds between rounds, fails with code
 * 504 past asyncInfo.timeout seconds, and emits only the first reply whose isAsyncQueryDone is
 * true, on the Android main thread.
 */
package com.brivazo.mgjpfcommon.asyncapi;

import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

public class PFAsyncApi {
    public static final int STATUS_CODE_TIMEOUT = 504;
    private final PFApi pfApi;

    public PFAsyncApi(PFApi pfApi) {
        this.pfApi = pfApi;
    }

    /**
     * 通用异步api
     *
     * @param asyncInfo 轮询信息
     * @param params    请求参数
     * @param clazz     期望的回包类型
     * @param <T>       期望的回包类型
     */
    public <T extends PFAsyncable> Observable<T> queryAsyncQuery(AsyncInfo asyncInfo, Map<String, String> params, Class<T> clazz) {
        PFRequest<T> request = PFRequest.post("mwp.pay_cashier.resultQuery", 1, params, clazz);
        return query(asyncInfo, request);
    }

    /**
     * 通用异步api
     *
     * @param asyncInfo 轮询信息
     * @param request    请求对象
     * @param <T>       期望的回包类型
     */
    public <T extends PFAsyncable> Observable<T> query(final AsyncInfo asyncInfo, PFRequest<T> request) {
        // The clock starts when query is called, not when the stream is subscribed, so time before
        // subscription counts toward the timeout.
        final long start = System.currentTimeMillis();
        return pfApi.request(request)
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        // Seconds to milliseconds, truncated: an interval of 0.5 waits 500 ms
                        // before each re-subscription to the request.
                        return observable.delay((long) (asyncInfo.interval * 1000), TimeUnit.MILLISECONDS);
                    }
                })
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        long timeSpent = System.currentTimeMillis() - start;
                        // Checked only when a reply arrives and before takeUntil, so a done reply
                        // that lands after the limit still errors; a timeout of 10 means more than
                        // 10000 ms.
                        if (timeSpent > asyncInfo.timeout * 1000) {
                            Exceptions.propagate(new PFRequestFailedException(STATUS_CODE_TIMEOUT, "请求超时"));
                        }
                    }
                })
                .takeUntil(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T t) {
                        return t.isAsyncQueryDone();
                    }
                })
                .filter(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T t) {
                        return t.isAsyncQueryDone();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}

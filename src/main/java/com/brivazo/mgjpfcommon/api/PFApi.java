/*
 * Sends PFRequests and exposes each reply as an RxJava Observable. request merges the common
 * _atype and _av parameters into the request's own map. It then routes the request to the current
 * RxMwper when it carries a valid MWP name and version. Otherwise it takes a URL path that drives
 * the BaseApi through a RawCallback and unwraps the "result" field of the JSON reply into the
 * target class. The RxMwper can be swapped with setRxMwper, and mwpRequest uses whichever one is
 * set when request is called.
 */
package com.brivazo.mgjpfcommon.api;

import android.support.annotation.NonNull;

import com.ixronex.utils.MGInfo;
import com.bellano.api.ApiRequest;
import com.bellano.api.BaseApi;
import com.bellano.api.RawCallback;
import com.brivazo.mgjpfcommon.utils.GsonUtils;
import com.brivazo.mgjpfcommon.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * PF API
 *
 */
public class PFApi {

    private final BaseApi mApi;

    private RxMwper rxMwper;

    public PFApi(BaseApi api, RxMwper rxMwper) {
        this.mApi = api;
        this.rxMwper = rxMwper;
    }

    /**
     * Http 请求分为直接请求服务端URL和通过Proxy方式请求。
     * 这里传递请求的对象包装了数据类型和请求方式，通过内部提供的协议判断出执行何种请求。
     *
     * @param request 请求参数
     * @param <T> 目标类型
     *
     * @return {@link rx.Observable}
     */
    public <T> Observable<T> request(final PFRequest<T> request) {
        // putAll writes into the map the request itself holds, so the common keys overwrite caller
        // params of the same name.
        request.getParams().putAll(getCommonParams());
        return request.isMwpRequest() ? mwpRequest(request) : urlRequest(request);
    }

    public <T> Observable<T> request(String api, int apiVersion, Map<String, String> params, Class<T> clazz) {
        return request(PFRequest.post(new MWPInfo(api, apiVersion), clazz).params(params).build());
    }

    public <T> Observable<T> urlRequest(final String url, Map<String, String> params, final Class<T> clazz) {
        return request(PFRequest.postUrl(url, clazz).params(params).build());
    }

    public void setRxMwper(RxMwper rxMwper) {
        this.rxMwper = rxMwper;
    }

    public RxMwper getRxMwper() {
        return rxMwper;
    }

    private void request(ApiRequest request) {
        mApi.request(request);
    }

    @NonNull
    private HashMap<String, String> getCommonParams() {
        HashMap<String, String> param = new HashMap<>();
        param.put("_atype", "android");
        // If MGInfo or Utils cannot be linked at runtime, the LinkageError is swallowed and the
        // map carries only _atype.
        try {
            param.put("_av", Utils.getSimpleVersion(MGInfo.getVersionName()));
        } catch (LinkageError e) {
        }
        return param;
    }

    private void executeRequest(PFRequest request) {
        request(request.toApiRequest());
    }

    private <T> Observable<T> urlRequest(final PFRequest<T> request) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Each subscription installs a fresh callback on the same request and sends it
                // again, so a second subscriber triggers a second HTTP call and replaces the first
                // callback.
                request.setCallback(new RawCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Once the subscriber has unsubscribed, a late reply or failure is dropped
                        // instead of emitted.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new PFRequestFailedException(code, msg));
                        }
                    }
                });
                executeRequest(request);
            }
        }).map(new Func1<String, T>() {
            @Override
            public T call(String s) {
                try {
                    Class resultClass = request.getClazz();
                    // For a String target the raw "result" value is returned; otherwise the
                    // "result" object is converted to the target class, and malformed JSON reaches
                    // onError through Exceptions.propagate.
                    return (T) (resultClass == String.class ? GsonUtils.getAsString(s, "result"):
                            GsonUtils.fromJson(new JSONObject(s).optJSONObject("result"), request.getClazz()));
                } catch (Throwable throwable) {
                    throw Exceptions.propagate(throwable);
                }
            }
        });
    }

    private <T> Observable<T> mwpRequest(PFRequest request) {
        return rxMwper.request(request);
    }


}

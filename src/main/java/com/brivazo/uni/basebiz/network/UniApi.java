/*
 * Serves as the shared entry point modules use to issue network requests. The get and post
 * overloads wrap their arguments in a UniRequest and push it onto a UniSimpleCallbackQueue owned
 * by the singleton. postImage instead goes straight to BaseApi and relays its UICallback results
 * to an IUniRequestCallback. The instance also holds the application Context and the server and
 * network error texts that UniResultProcessor reads when it shows failure toasts.
 */
package com.brivazo.uni.basebiz.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.Map;

/**
 * 对模块使用Request框架的一个封装
 */
public class UniApi {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile UniApi instance;

    private Context context;
    private UniSimpleCallbackQueue uniSimpleCallbackQueue;
    private String serverErrorMessage;
    private String netErrorMessage;

    public static UniApi getInstance() {
        if (instance == null) {
            synchronized (UniApi.class) {
                if (instance == null) {
                    instance = new UniApi();
                }
            }
        }
        return instance;
    }

    private UniApi() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        uniSimpleCallbackQueue = new UniSimpleCallbackQueue();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Stores the application context rather than the one passed in, so this process-wide
        // singleton does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public String getServerErrorMessage() {
        // Null and empty both come back as "", so callers never receive null.
        return TextUtils.isEmpty(serverErrorMessage) ? "" : serverErrorMessage;
    }

    public void setServerErrorMessage(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public String getNetErrorMessage() {
        return TextUtils.isEmpty(netErrorMessage) ? "" : netErrorMessage;
    }

    public void setNetErrorMessage(String netErrorMessage) {
        this.netErrorMessage = netErrorMessage;
    }

    // request type: 0 = GET, 1 = POST
    public <T extends MGBaseData> int get(String url, Map<String, String> param, Class<T> C,
                                          IUniRequestCallback<T> callback) {
        // Type 0 with the failure toast always on. The returned 1 does not depend on the outcome,
        // which arrives later through the callback.
        UniRequest<T> uniRequest = new UniRequest<>(url, param, C, callback, 0, true);
        postCreptextHandledRequest(uniRequest);
        return 1;
    }

    public <T extends MGBaseData> int get(String url, Map<String, String> param, Class<T> C, boolean showToast,
                                          IUniRequestCallback<T> callback) {
        UniRequest<T> uniRequest = new UniRequest<>(url, param, C, callback, 0, showToast);
        postCreptextHandledRequest(uniRequest);
        return 1;
    }

    public <T extends MGBaseData> int post(String url, Map<String, String> param, Class<T> C,
                                           IUniRequestCallback<T> callback) {
        // Same shape as the first get overload, differing only in request type 1; the toast stays
        // on.
        UniRequest<T> uniRequest = new UniRequest<>(url, param, C, callback, 1, true);
        postCreptextHandledRequest(uniRequest);
        return 1;
    }

    public <T extends MGBaseData> int post(String url, Map<String, String> param, Class<T> C,
                                           boolean showToast, IUniRequestCallback<T> callback) {
        UniRequest<T> uniRequest = new UniRequest<>(url, param, C, callback, 1, showToast);
        postCreptextHandledRequest(uniRequest);
        return 1;
    }

    public <T extends MGBaseData> void postCreptextHandledRequest(UniRequest<T> request) {
        // Only queues the request; UniRequest.req also ends up here.
        uniSimpleCallbackQueue.pushCreptexCallbackRequest(request);
    }

    public <T extends MGBaseData> int postImage(String destinationPath, String id,
                                                Bitmap bitmap, int imageMaxSize,
                                                Class<T> paramClass, boolean isShowToast,
                                                final IUniRequestCallback<T> uniRequestCallback
    ) {
        // Bypasses the callback queue. The return value is whatever BaseApi.postImage returns, and
        // results are only relayed, so uniRequestCallback must be non-null.
        return BaseApi.getInstance().postImage(destinationPath, id, bitmap, imageMaxSize,
                paramClass, isShowToast, new UICallback<T>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    public void onSuccess(T t) {
                        uniRequestCallback.onSuccess(t);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        uniRequestCallback.onFailure(statusCode, msg);
                    }
                });
    }

}

/*
 * Thin static facade that sends a remote API call through EasyRemote. Each public post or get
 * overload picks the HTTP method and forwards to one of two private request helpers. Each helper
 * builds the call by chaining method, API name and version, parameter and, when given, the return
 * class, then runs it with asyncCall and the caller's callback. No state is kept between calls.
 */
package com.brivazo.videoupload.Common;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.MethodEnum;

public final class APIService {

    //post 请求框架
    public static <T> void post(String apiName, String version, Object param,
                                CallbackList.IRemoteCompletedCallback callback) {
        request(true, apiName, version, param, callback);
    }

    public static <T> void post(String apiName, String version, Object param, Class<T> returnClass,
                                CallbackList.IRemoteCompletedCallback<T> callback) {
        request(true, apiName, version, param, returnClass, callback);
    }

    //get 请求框架
    public static <T> void get(String apiName, String version, Object param, Class<T> returnClass,
                               CallbackList.IRemoteCompletedCallback<T> callback) {
        request(false, apiName, version, param, returnClass, callback);
    }

    public static <T> void get(String apiName, String version, Object param,
                               CallbackList.IRemoteCompletedCallback<T> callback) {
        request(false, apiName, version, param, callback);
    }

    /**
     * Unlike the overload without returnClass, this one adds returnClassIs(returnClass) to the
     * chain before the call is made.
     */
    private static <T> void request(boolean post, String apiName, String version, Object param, Class<T> returnClass,
                                    CallbackList.IRemoteCompletedCallback<T> callback) {
        // post true selects MethodEnum.POST and false selects MethodEnum.GET; nothing is returned,
        // so any result reaches the caller only through callback.
        EasyRemote.getRemote().method(post ? MethodEnum.POST : MethodEnum.GET).apiAndVersionIs(apiName, version)
                .parameterIs(param).returnClassIs(returnClass).asyncCall(callback);
    }

    private static <T> void request(boolean post, String apiName, String version, Object param,
                                    CallbackList.IRemoteCompletedCallback<T> callback) {
        EasyRemote.getRemote().method(post ? MethodEnum.POST : MethodEnum.GET).apiAndVersionIs(apiName, version)
                .parameterIs(param).asyncCall(callback);
    }

    public APIService() {

    }
}

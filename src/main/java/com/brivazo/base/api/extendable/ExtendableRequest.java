/*
 * Two paths end at the same ExtendableCallback. The gateway path builds an EasyRemote call whose
 * return class is the callback's declared type and maps its response in deliver. The URL path lets
 * BaseApi fetch the raw body and maps it in deliverBody with Gson. Both read the type with
 * resultType before the call and report every failure through fail. On code 1022 they ask BaseApi
 * for a new sign before the failure reaches the callback. A null callback gets nothing, but the
 * request still runs.
 */
package com.brivazo.base.api.extendable;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.RawCallback;
import com.bellano.model.MGBaseData;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.IRemoteBuild;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.mwpsdk.api.RemoteBizDomain;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixronex.utils.MGSingleInstance;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Requests whose answer reaches an ExtendableCallback as the type the callback declares.
 * A call named by API name and version goes through the gateway (mwpsdk); a call given as a URL
 * goes through BaseApi and its answer ({"status":{...},"result":{...}}) is parsed here.
 * Failures carry the server's code (1001 and up), 200 when an answer could not be parsed, or the
 * HTTP state code (0 without an answer).
 */
public final class ExtendableRequest {

    /**
     * Status code of a successful URL answer; deliverBody treats any other status as a failure.
     */
    static final int CODE_SUCCESS = 1001;
    /**
     * Reported whenever an answer can't be mapped, including a success whose data is null.
     */
    static final int CODE_PARSE_ERROR = 200;
    static final int CODE_TOKEN_EXPIRE = 1022;
    /**
     * Reported for a system error the gateway flags as an illegal sign, in place of its state
     * code.
     */
    static final int CODE_ILLEGAL_SIGN = 4019;
    /**
     * Message of the status built by successData for gateway answers, which have no MGBaseData of
     * their own.
     */
    private static final String SUCCESS_MSG = "\u6b63\u5e38";
    /**
     * Prefix stripped from a business error's ret to read its numeric code.
     */
    private static final String BIZ_ERROR_SLUG = "FAIL_BIZ_";

    private ExtendableRequest() {
    }

    /**
     * Shorthand for the overload with no extra headers.
     */
    public static <T> int post(String api, String version, Map<String, ?> params, boolean needLogin,
            ExtendableCallback<T> callback) {
        return post(api, version, params, needLogin, callback, null);
    }

    /**
     * Plain HTTP, with expired-sign handling on.
     */
    public static <T> int post(String api, String version, Map<String, ?> params, boolean needLogin,
            ExtendableCallback<T> callback, Map<String, String> headers) {
        return post(api, version, params, needLogin, false, true, callback, headers);
    }

    /**
     * @param useHttps          the call goes over HTTPS
     * @param handleTokenExpire an expired sign (1022) asks the app for a new one before the failure
     *                          is reported
     */
    public static <T> int post(String api, String version, Map<String, ?> params, boolean needLogin,
            boolean useHttps, boolean handleTokenExpire, ExtendableCallback<T> callback,
            Map<String, String> headers) {
        return remote(MethodEnum.POST, api, version, params, needLogin, useHttps, handleTokenExpire, callback,
                headers);
    }

    /**
     * A gateway GET, always over plain HTTP and with expired-sign handling on.
     */
    public static <T> int get(String api, String version, Map<String, ?> params, boolean needLogin,
            ExtendableCallback<T> callback, Map<String, String> headers) {
        return remote(MethodEnum.GET, api, version, params, needLogin, false, true, callback, headers);
    }

    /**
     * A GET of a full URL through BaseApi.
     */
    public static <T> int get(String url, Map<String, String> params, boolean showToast,
            final ExtendableCallback<T> callback) {
        // Read once here and captured by the anonymous callback for use in deliverBody.
        final Type type = resultType(callback);
        return BaseApi.getInstance().get(url, params, showToast, new RawCallback() {
            @Override
            public void onSuccess(String body) {
                // true: a URL answer with status 1022 always triggers refreshSign.
                deliverBody(body, type, true, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport failures from BaseApi are passed on with their code and message
                // untouched.
                fail(callback, code, msg);
            }
        });
    }

    private static <T> int remote(MethodEnum method, String api, String version, Map<String, ?> params,
            boolean needLogin, boolean useHttps, final boolean handleTokenExpire,
            final ExtendableCallback<T> callback, Map<String, String> headers) {
        // needSecurity carries useHttps; returnClassIs tells the gateway which type to build the
        // data as, the same type the callback receives.
        IRemoteBuild build = EasyRemote.getRemote()
                .method(method)
                .apiAndVersionIs(api, version)
                .parameterIs(params)
                .needLogin(needLogin)
                .needSecurity(useHttps)
                .returnClassIs(resultType(callback));
        // Only a non-empty header map becomes a per-call domain; null skips bizDomainOnce
        // entirely.
        RemoteBizDomain bizDomain = headersDomain(headers);
        if (bizDomain != null) {
            build.bizDomainOnce(bizDomain);
        }
        build.asyncCall(new CallbackList.IRemoteCompletedCallback<T>() {
            @Override
            public void onCompleted(IRemoteContext context, IRemoteResponse<T> response) {
                // handleTokenExpire is captured here, so the choice made at call time applies when
                // the answer arrives.
                deliver(response, handleTokenExpire, callback);
            }
        });
        // The gateway gives no request id, as BaseApi's gateway branch.
        return 0;
    }

    static <T> void deliver(IRemoteResponse<T> response, boolean handleTokenExpire, ExtendableCallback<T> callback) {
        // On API success only non-null data counts; null data becomes a 200 parse error, not a
        // success.
        if (response.isApiSuccess()) {
            T data = response.getData();
            if (data == null) {
                fail(callback, CODE_PARSE_ERROR, "ParseError");
            } else if (callback != null) {
                // Gateway answers carry no MGBaseData, so successData builds one with status 1001
                // for onSuccess's first argument.
                callback.onSuccess(successData(), data);
            }
            return;
        }
        int code;
        // Error kinds are checked in the order business, system, other; e.g. a system error
        // flagged as an illegal sign reports 4019 whatever its state code.
        if (response.isBusinessError()) {
            code = bizErrorCode(response);
        } else if (response.isSystemError()) {
            code = response.isIllegalSign() ? CODE_ILLEGAL_SIGN : response.getStateCode();
        } else {
            code = response.getStateCode();
        }
        // The sign refresh is requested before the failure reaches the callback, and only when the
        // caller left handleTokenExpire on.
        if (code == CODE_TOKEN_EXPIRE && handleTokenExpire) {
            BaseApi.getInstance().refreshSign();
        }
        fail(callback, code, response.getMsg());
    }

    /**
     * A business error's code is its ret without "FAIL_BIZ_" ("FAIL_BIZ_3001" gives 3001); an
     * invalid session gives 1022; anything else unreadable gives 0.
     */
    static int bizErrorCode(IRemoteResponse<?> response) {
        String ret = response.getRet();
        // An empty ret returns 0 before the session check, so even an invalid session reports 0
        // when it has no ret.
        if (TextUtils.isEmpty(ret)) {
            return 0;
        }
        if (response.isSessionInvalid()) {
            return CODE_TOKEN_EXPIRE;
        }
        try {
            // replace strips the prefix wherever it occurs; a ret like FAIL_BIZ_X leaves X, which
            // fails to parse and gives 0.
            return Integer.parseInt(ret.replace(BIZ_ERROR_SLUG, ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static <T> void deliverBody(String body, Type type, boolean handleTokenExpire, ExtendableCallback<T> callback) {
        Gson gson = MGSingleInstance.ofGson();
        MGBaseData raw;
        T result;
        try {
            // getAsJsonObject throws for an array or primitive body, and Gson throws on malformed
            // JSON or a result that doesn't fit the type; each such RuntimeException becomes a
            // parse error.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            raw = gson.fromJson(json, MGBaseData.class);
            JsonElement resultJson = json.get("result");
            // A missing or JSON-null result is left null here and only rejected after the status
            // check, so a failed status still reports its own code.
            result = resultJson == null || resultJson.isJsonNull() ? null : gson.<T>fromJson(resultJson, type);
        } catch (RuntimeException e) {
            fail(callback, CODE_PARSE_ERROR, "ParseError");
            return;
        }
        // An answer without a status object can't be judged, so it counts as a parse error.
        if (raw == null || raw.status == null) {
            fail(callback, CODE_PARSE_ERROR, "ParseError");
            return;
        }
        // Any status other than 1001 fails with the server's code and message; e.g. status 1022
        // with handleTokenExpire on refreshes the sign, then reports 1022.
        if (raw.status.code != CODE_SUCCESS) {
            if (raw.status.code == CODE_TOKEN_EXPIRE && handleTokenExpire) {
                BaseApi.getInstance().refreshSign();
            }
            fail(callback, raw.status.code, raw.status.msg);
            return;
        }
        if (result == null) {
            fail(callback, CODE_PARSE_ERROR, "ParseError");
        } else if (callback != null) {
            callback.onSuccess(raw, result);
        }
    }

    /**
     * Central null check, so every path can report a failure without testing the callback itself.
     */
    private static <T> void fail(ExtendableCallback<T> callback, int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    /**
     * A fresh object on each call, so a callback that changes it affects no other answer.
     */
    private static MGBaseData successData() {
        MGBaseData data = new MGBaseData();
        data.status = new MGBaseData.Status();
        data.status.code = CODE_SUCCESS;
        data.status.msg = SUCCESS_MSG;
        return data;
    }

    private static RemoteBizDomain headersDomain(Map<String, String> headers) {
        // A null or empty map gives no domain.
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        RemoteBizDomain domain = new RemoteBizDomain();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with an empty key or value are dropped; a map holding only such entries
            // still yields an empty, non-null domain.
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                domain.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return domain;
    }

    /**
     * The type the callback declares for its data, read from its class
     * (e.g. new ExtendableCallback&lt;LoginData&gt;() {...} gives LoginData); Object when the class
     * leaves it open.
     */
    static Type resultType(ExtendableCallback<?> callback) {
        // With no callback there is nothing to read a type from; Object lets the request still
        // run.
        if (callback == null) {
            return Object.class;
        }
        Class<?> clazz = callback.getClass();
        // Walks up from the callback's class to the first superclass written directly as
        // ExtendableCallback<...>, so a subclass of a subclass is covered.
        while (clazz != null && clazz != ExtendableCallback.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ExtendableCallback.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable, as in class Cb<X> extends ExtendableCallback<X>, gives Object.
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
            }
            clazz = clazz.getSuperclass();
        }
        // Reached when the walk hits ExtendableCallback without a parameterized step, e.g. from a
        // raw subclass.
        return Object.class;
    }
}

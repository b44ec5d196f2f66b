/*
 * Receives the remote pipeline's completion for a request whose data type is 0 and turns it into
 * an ApiResponse for the request's UICallback through a DefaultResponseHandler. onCompleted picks
 * one handler from the response's status flags. The success path builds an instance of the
 * request's class by reflection and puts the payload into its "result" field. The error paths
 * carry a parsed status code and message. Every handler takes the toast flag and the error texts
 * from the ApiRequest given at construction.
 */
package com.brivazo.mwpsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellano.api.ApiRequest;
import com.bellano.api.ApiResponse;
import com.bellano.api.DefaultResponseHandler;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.mwpsdk.api.IPayload;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.SimpleRemoteCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * T is not checked against the request's class, so the casts to UICallback<T> and Class<T> are
 * unchecked.
 */
class BaseDataRemoteCallback<T extends MGBaseData> extends SimpleRemoteCallback {

    private static final String LOG_TAG = BaseDataRemoteCallback.class.getSimpleName();

    private final ApiRequest request;
    private final DefaultResponseHandler responseHandler;

    BaseDataRemoteCallback(Context context, ApiRequest request) {
        this.request = request;
        responseHandler = new DefaultResponseHandler(context, "", "");
    }

    @Override
    public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse response) {
        // A request with another data type, or with no UI callback, completes silently and no
        // callback runs.
        if (request.getDataType() != 0
                || request.getUiCallback() == null)
            return;

        UICallback<T> callback = (UICallback<T>) request.getUiCallback();
        // The flags are tested in this order and the first true one wins. An SDK error reuses the
        // network error path, and a response with no flag set goes to the rest handler with status
        // 0.
        if (response.isApiSuccess()) {
            handleSuccessTypedCallback(response, callback);
        } else if (response.isBusinessError()) {
            handleBizErrorCallback(response, callback);
        } else if (response.isSystemError()) {
            handleSystemErrorCallback(response, callback);
        } else if (response.isNetworkError()) {
            handleNetworkErrorCallback(response, callback);
        } else if (response.isSdkError()) {
            handleNetworkErrorCallback(response, callback);
        } else {
            handleRestErrorCallback(response, callback);
        }
    }

    /**
     * Any throwable while building the result is logged with the API name (or an empty name) and
     * leaves result null. A null result takes the error route with status 200 and "ParseError". A
     * built result gets 1001 and goes to handleResponse.
     */
    private void handleSuccessTypedCallback(IRemoteResponse response, UICallback<T> callback) {
        IPayload payload = response.getPayload();
        Object resultData = payload.getData();
        T result = null;
        try {
            result = makeSuccessData(resultData);
        } catch (Throwable t) {
            String apiName = response.getApi();
            if (apiName == null)
                apiName = "";
            Log.e(LOG_TAG, apiName + " Make success data exception\n", t);
        }
        int code = result == null ? 200
                : 1001;
        String msg = result == null ? "ParseError" : "\u6b63\u5e38";
        ApiResponse.Builder builder = new ApiResponse.Builder();
        builder.setStatusCode(code)
                .setMessage(msg)
                .setResult(result)
                .setShowToast(request.showToast())
                .setCallback(callback)
                .setIsMWPAdapter(true)
                .setNetEvent(null)
                .setNetErrorMsg(request.netErrorMsg())
                .setServerErrorMsg(request.serverErrorMsg());
        if (result != null)
            responseHandler.handleResponse(builder.build());
        else
            responseHandler.handleErrorResponse(builder.build());
    }

    /**
     * Business errors go through handleResponse, not the error route, with an MGBaseData result
     * holding the parsed code and the server message.
     */
    private void handleBizErrorCallback(IRemoteResponse response, UICallback<T> callback) {
        ApiResponse.Builder builder = new ApiResponse.Builder();
        int code = parseBizErrorCode(response);
        String msg = response.getMsg();
        builder.setStatusCode(code)
                .setMessage(msg)
                .setResult(makeBizErrorData(code, msg)).setShowToast(request.showToast())
                .setCallback(callback)
                .setIsMWPAdapter(true)
                .setNetEvent(null)
                .setNetErrorMsg(request.netErrorMsg())
                .setServerErrorMsg(request.serverErrorMsg());
        responseHandler.handleResponse(builder.build());
    }

    /**
     * Passes the transport state code and message unchanged, sets no result, and sends it as an
     * error.
     */
    private void handleNetworkErrorCallback(IRemoteResponse response, UICallback<T> callback) {
        ApiResponse.Builder builder = new ApiResponse.Builder();
        builder.setStatusCode(response.getStateCode())
                .setMessage(response.getMsg())
                .setShowToast(request.showToast())
                .setCallback(callback)
                .setIsMWPAdapter(true)
                .setNetEvent(null)
                .setNetErrorMsg(request.netErrorMsg())
                .setServerErrorMsg(request.serverErrorMsg());
        responseHandler.handleErrorResponse(builder.build());
    }

    /**
     * Same as the business path, but the code comes from parseSystemErrorCode.
     */
    private void handleSystemErrorCallback(IRemoteResponse response, UICallback<T> callback) {
        ApiResponse.Builder builder = new ApiResponse.Builder();
        int code = parseSystemErrorCode(response);
        String msg = response.getMsg();
        builder.setStatusCode(code)
                .setMessage(msg)
                .setResult(makeBizErrorData(code, msg))
                .setShowToast(request.showToast())
                .setCallback(callback)
                .setIsMWPAdapter(true)
                .setNetEvent(null)
                .setNetErrorMsg(request.netErrorMsg())
                .setServerErrorMsg(request.serverErrorMsg());
        responseHandler.handleResponse(builder.build());
    }

    private void handleRestErrorCallback(IRemoteResponse response, UICallback<T> callback) {
        ApiResponse.Builder builder = new ApiResponse.Builder();
        builder.setStatusCode(0)
                .setMessage(response.getMsg())
                .setShowToast(request.showToast())
                .setCallback(callback)
                .setIsMWPAdapter(true)
                .setNetEvent(null)
                .setNetErrorMsg(request.netErrorMsg())
                .setServerErrorMsg(request.serverErrorMsg());
        responseHandler.handleErrorResponse(builder.build());
    }

    /**
     * Calls the first entry of getDeclaredConstructors with the Integer 0 for each primitive
     * parameter and null for each other one, then overwrites the status. Any reflective exception
     * reaches handleSuccessTypedCallback, which reports ParseError.
     */
    @SuppressWarnings("unchecked")
    private T makeSuccessData(Object result)
            throws IllegalAccessException, InstantiationException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        Class<T> clazz = (Class<T>) request.getClazz();
        Constructor<T> constructor = (Constructor<T>) clazz.getDeclaredConstructors()[0];
        List<Object> params = new ArrayList<>();
        Class<?>[] parameterTypes = constructor.getParameterTypes();
        for (Class<?> type : parameterTypes) {
            params.add(type.isPrimitive() ? 0 : null);
        }
        constructor.setAccessible(true);
        T obj = constructor.newInstance(params.toArray());
        obj.status = new MGBaseData.Status();
        obj.status.code = 1001;
        obj.status.msg = "\u6b63\u5e38";
        // An empty payload is replaced by a built target instance only when the request has a
        // converter; otherwise "result" is set to null.
        if (result == null && request.getConverter() != null && request.getTargetType() != null) {
            result = makeNonEmptyResult(request.getTargetType());
        }
        // getDeclaredField searches only this class, so a "result" field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = clazz.getDeclaredField("result");
        field.setAccessible(true);
        field.set(obj, result);
        return obj;
    }

    // 使用 result converter 且返回数据为空时，动态生成一个目标类型的实例
    private Object makeNonEmptyResult(Type targetType)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        // Requires a plain Class with at least one public constructor; other cases throw to the
        // caller's catch.
        Class<?> resultClass = (Class<?>) targetType;
        Constructor constructor = resultClass.getConstructors()[0];
        List<Object> params = new ArrayList<>();
        Class<?>[] parameterTypes = constructor.getParameterTypes();
        for (Class<?> pType : parameterTypes) {
            params.add(pType.isPrimitive() ? 0 : null);
        }
        return constructor.newInstance(params.toArray());
    }

    /**
     * Used as the result for business and system errors, so the callback receives the base type
     * rather than T.
     */
    static MGBaseData makeBizErrorData(int code, String msg) {
        MGBaseData baseData = new MGBaseData();
        baseData.status = new MGBaseData.Status();
        baseData.status.code = code;
        baseData.status.msg = msg;
        return baseData;
    }

    /**
     * An empty ret gives 0, and an invalid session gives 1022. Otherwise every "FAIL_BIZ_"
     * substring is removed and the rest is parsed, so "FAIL_BIZ_3001" gives 3001. A rest that is
     * not numeric, such as "FAIL_OTHER", is logged and the code stays 0.
     */
    static int parseBizErrorCode(IRemoteResponse response) {
        int code = 0;
        if (TextUtils.isEmpty(response.getRet()))
            code = 0;
        else if (response.isSessionInvalid())
            // session invalid maps to the token error code
            code = 1022;
        else {
            String slug = "FAIL_BIZ_";
            String sCode = response.getRet().replace(slug, "");
            try {
                code = Integer.parseInt(sCode);
            } catch (Exception ex) {
                String apiName = response.getApi();
                if (apiName == null)
                    apiName = "";
                Log.e(LOG_TAG, apiName + " parseBizErrorCode exception\n", ex);
            }
        }
        return code;
    }

    /**
     * Any response without an illegal signature keeps its transport state code.
     */
    static int parseSystemErrorCode(IRemoteResponse response) {
        // 4019: illegal signature
        return response.isIllegalSign() ? 4019
                : response.getStateCode();
    }
}

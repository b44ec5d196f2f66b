/*
 * Turns a parsed MGBaseData answer into an ApiResponse. A successful answer whose request has a
 * cache callback is first saved as JSON under its URL. BaseApi.handleTokenStatus may then take the
 * answer over. Failures skip both steps and go straight to handleErrorResponse.
 */
package com.bellano.api;

import android.content.Context;

import com.bellano.model.MGBaseData;
import com.ixronex.net.AMCallback;
import com.ixronex.utils.MGSingleInstance;

/**
 * Answer of a typed request (data type 0): a kept copy for the cache, the token check, then the
 * response handler.
 */
final class ApiTypeCallback<T extends MGBaseData> implements AMCallback<T> {
    private final Context mContext;
    private final int mRequestId;
    private final ApiRequest mRequest;
    private final Class<T> mClazz;
    private final ResponseHandler mHandler;
    private final NetworkEvent mEvent;
    private final String mUrl;

    ApiTypeCallback(Context context, int requestId, ApiRequest request, Class<T> clazz, ResponseHandler handler,
            NetworkEvent event, String url) {
        mContext = context;
        mRequestId = requestId;
        mRequest = request;
        mClazz = clazz;
        mHandler = handler;
        mEvent = event;
        mUrl = url;
    }

    @Override
    public void onFailure(int statusCode, String errorString) {
        ApiResponse.Builder<T> builder = newBuilder()
                .setStatusCode(statusCode)
                .setMessage(errorString);
        mHandler.handleErrorResponse(builder.build());
    }

    @Override
    public void onResponse(T response) {
        BaseApi api = BaseApi.getInstance();
        // Caching needs a non-null response with a status whose code equals CODE_SUCCESS and a
        // cache callback on the request. URLs that Utils.hasMbook matches are cached only while
        // BaseApi.mbCacheMBookData is true.
        if (response != null && response.status != null && response.status.code == DefaultResponseHandler.CODE_SUCCESS
                && mRequest.getCacheCallback() != null
                && (BaseApi.mbCacheMBookData || !Utils.hasMbook(mUrl))) {
            // Saved before the token check, so an answer that token handling then takes over has
            // already been cached.
            FullTankHelper.getInstance(mContext).saveData(mUrl, MGSingleInstance.ofGson().toJson(response), mRequest.isLongSave());
        }
        // A true result ends the work here, and the response handler is not called.
        if (api.handleTokenStatus(response, mRequest)) {
            return;
        }
        ApiResponse.Builder<T> builder = newBuilder()
                .setResult(response)
                .setHandleTokenExpire(mRequest.shouldHandleTokenExpire());
        // Without a status, the builder's status code and message are left unset.
        if (response != null && response.status != null) {
            builder.setStatusCode(response.status.code).setMessage(response.status.msg);
        }
        mHandler.handleResponse(builder.build());
    }

    /**
     * The UI callback's type isn't tied to T, so the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    private ApiResponse.Builder<T> newBuilder() {
        BaseApi api = BaseApi.getInstance();
        return new ApiResponse.Builder<T>()
                .setShowToast(mRequest.showToast())
                .setCallback((Callback<T>) mRequest.getUiCallback())
                .setNetEvent(mEvent)
                .setNetErrorMsg(api.mNetErrorMsg)
                .setNetErrorMsg(mRequest.netErrorMsg())
                .setServerErrorMsg(api.mServerErrorMsg)
                .setServerErrorMsg(mRequest.serverErrorMsg());
    }
}

/*
 * Routes each finished request to its callback. handleResponse takes an answer the server sent,
 * handleErrorResponse takes a request that got no usable answer, and handleUnpackResponse takes a
 * raw JSON string that it parses itself. Only status 1001 reaches onSuccess. Any other outcome may
 * show a toast and then calls onFailure. The toast text comes from the answer's own message first,
 * then the per-request message, then the defaults given to the constructor.
 */
package com.bellano.api;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.view.PinkToast;

import org.json.JSONObject;

/**
 * Status 1001 is success; any other status reaches the callback's onFailure with the server's
 * code and message, and a toast when the request asks for one. A request that got no answer
 * fails with its HTTP code (0 without one) and the network error message.
 */
public class DefaultResponseHandler implements ResponseHandler {
    /**
     * handleResponse and handleUnpackResponse test against this code. A parse failure in
     * handleUnpackResponse sets code 0, so it can never count as success.
     */
    static final int CODE_SUCCESS = 1001;

    private final Context mContext;
    private final String mNetErrorMsg;
    private final String mServerErrorMsg;

    public DefaultResponseHandler(Context context, String netErrorMsg, String serverErrorMsg) {
        mContext = context;
        // Null becomes "" so the message fallbacks end in a value that showToast can test with
        // isEmpty; an empty message means no toast at all.
        mNetErrorMsg = netErrorMsg == null ? "" : netErrorMsg;
        mServerErrorMsg = serverErrorMsg == null ? "" : serverErrorMsg;
    }

    @Override
    public <T> void handleResponse(ApiResponse<T> response) {
        Callback<T> callback = response.getCallback();
        int code = response.getStatusCode();
        if (code == CODE_SUCCESS) {
            if (callback != null) {
                callback.onSuccess(response.getResult());
            }
            return;
        }
        String msg = response.getMessage();
        if (response.isShowToast()) {
            // The server's message is used first. When it is empty, the request's own server
            // message is tried, then this handler's default.
            showToast(!TextUtils.isEmpty(msg) ? msg : serverErrorMsg(response));
        }
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    @Override
    public <T> void handleErrorResponse(ApiResponse<T> response) {
        Callback<T> callback = response.getCallback();
        int code = response.getStatusCode();
        if (response.isShowToast()) {
            String netError = !TextUtils.isEmpty(response.getNetErrorMsg()) ? response.getNetErrorMsg() : mNetErrorMsg;
            // Code 0 means no HTTP answer came back, so the network message is shown; any other
            // code shows a server message.
            showToast(code == 0 ? netError : serverErrorMsg(response));
        }
        if (callback != null) {
            callback.onFailure(code, response.getMessage());
        }
    }

    @Override
    public void handleUnpackResponse(String response, boolean showToast, UnpackUICallback callback, NetworkEvent event,
            boolean handleTokenExpire) {
        int code = 0;
        String msg = "";
        String result = null;
        // code stays 0 unless a status object with a code is found, so a reply without one fails.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject status = json.optJSONObject("status");
            if (status != null) {
                code = status.optInt("code");
                msg = status.optString("msg");
            }
            // optString with a fallback gives "" when result is missing, so success hands over an
            // empty string rather than null. A nested object or array comes back as its JSON text.
            result = json.optString("result", "");
        } catch (Exception e) {
            code = 0;
            msg = "ParseError";
        }
        if (code == CODE_SUCCESS) {
            if (callback != null) {
                callback.onSuccess(result);
            }
            return;
        }
        // Expiry is acted on only when the caller asked for it and a user is logged in. Unlike
        // TokenExpireHandler, the request is not held back: the toast and onFailure still follow.
        if (handleTokenExpire && code == TokenExpireHandler.CODE_TOKEN_EXPIRE && BaseApi.getInstance().isLogin()) {
            BaseApi.getInstance().refreshSign();
        }
        if (showToast) {
            // No per-request messages reach this path, so only the handler's default server
            // message can stand in for an empty msg.
            showToast(!TextUtils.isEmpty(msg) ? msg : mServerErrorMsg);
        }
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    private String serverErrorMsg(ApiResponse<?> response) {
        return !TextUtils.isEmpty(response.getServerErrorMsg()) ? response.getServerErrorMsg() : mServerErrorMsg;
    }

    private void showToast(String msg) {
        // Empty text and a null context both skip the toast silently.
        if (!TextUtils.isEmpty(msg) && mContext != null) {
            PinkToast.makeText(mContext, msg, PinkToast.LENGTH_SHORT).show();
        }
    }
}

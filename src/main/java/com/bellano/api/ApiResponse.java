/*
 * Carries the outcome of a call: the typed result, status code, message, network event, callback
 * to notify and response-handling flags. The Builder starts from defaults (status 0, empty
 * message, toast and token-expiry handling on, empty error messages), and build() folds the four
 * handling settings into a HandlerConfig. The no-argument constructor leaves that config null, and
 * the getters then fall back to true for the flags and an empty string for the messages.
 */
package com.bellano.api;

import android.text.TextUtils;

public final class ApiResponse<T> {
    private T result;
    private int statusCode;
    private String message;
    private boolean isMWPAdapter;
    private NetworkEvent netEvent;
    private Callback<T> callback;
    private HandlerConfig responseHandlerConfig;

    /**
     * Leaves every field but isMWPAdapter unset, including responseHandlerConfig, which triggers
     * the getter fallbacks.
     */
    protected ApiResponse() {
        this.isMWPAdapter = false;
    }

    protected ApiResponse(ApiResponse.Builder<T> builder) {
        this.isMWPAdapter = false;
        this.result = builder.result;
        this.statusCode = builder.statusCode;
        this.message = builder.message;
        this.netEvent = builder.netEvent;
        this.callback = builder.callback;
        this.responseHandlerConfig = new HandlerConfig(builder.showToast, builder.handleTokenExpire, builder.netErrorMsg, builder.serverErrorMsg);
        this.isMWPAdapter = builder.isMWPAdapter;
    }

    public T getResult() {
        return this.result;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getMessage() {
        // A null or empty message is replaced by an empty string and stored, so this never returns
        // null.
        if(TextUtils.isEmpty(this.message)) {
            this.message = "";
        }

        return this.message;
    }

    public boolean isShowToast() {
        // true when no config exists, as with the no-argument constructor; isHandleTokenExpire
        // follows the same rule.
        return this.responseHandlerConfig != null?this.responseHandlerConfig.isShowToast():true;
    }

    public boolean isHandleTokenExpire() {
        return this.responseHandlerConfig != null?this.responseHandlerConfig.isHandleTokenExpire():true;
    }

    public String getNetErrorMsg() {
        return this.responseHandlerConfig != null?this.responseHandlerConfig.getNetErrorMsg():"";
    }

    public String getServerErrorMsg() {
        return this.responseHandlerConfig != null?this.responseHandlerConfig.getServerErrorMsg():"";
    }

    /**
     * Package-private, so code outside this package cannot read the flag even though the Builder
     * setter is public.
     */
    boolean isMWPAdapter() {
        return this.isMWPAdapter;
    }

    public NetworkEvent getNetEvent() {
        return this.netEvent;
    }

    public Callback<T> getCallback() {
        return this.callback;
    }

    public static class Builder<T> {
        /**
         * These fields are public, so callers can assign them directly; that skips the
         * empty-string checks in setNetErrorMsg and setServerErrorMsg.
         */
        public T result;
        public int statusCode;
        public String message;
        public boolean showToast;
        public boolean handleTokenExpire;
        public NetworkEvent netEvent;
        public Callback<T> callback;
        public String netErrorMsg;
        public String serverErrorMsg;
        private boolean isMWPAdapter;

        public Builder() {
            this.isMWPAdapter = false;
            this.result = null;
            this.statusCode = 0;
            this.message = "";
            this.showToast = true;
            this.handleTokenExpire = true;
            this.netEvent = null;
            this.callback = null;
            this.netErrorMsg = "";
            this.serverErrorMsg = "";
        }

        public ApiResponse.Builder<T> setResult(T t) {
            this.result = t;
            return this;
        }

        public ApiResponse.Builder<T> setStatusCode(int code) {
            this.statusCode = code;
            return this;
        }

        public ApiResponse.Builder<T> setMessage(String msg) {
            this.message = msg;
            return this;
        }

        public ApiResponse.Builder<T> setShowToast(boolean show) {
            this.showToast = show;
            return this;
        }

        public ApiResponse.Builder<T> setHandleTokenExpire(boolean handleTokenExpire) {
            this.handleTokenExpire = handleTokenExpire;
            return this;
        }

        public ApiResponse.Builder<T> setNetEvent(NetworkEvent event) {
            this.netEvent = event;
            return this;
        }

        public ApiResponse.Builder<T> setCallback(Callback<T> callback) {
            this.callback = callback;
            return this;
        }

        public ApiResponse.Builder<T> setNetErrorMsg(String errorMsg) {
            // Null or empty input is ignored and the earlier value is kept, so the default empty
            // string stays until a non-empty message arrives; setServerErrorMsg does the same.
            if(!TextUtils.isEmpty(errorMsg)) {
                this.netErrorMsg = errorMsg;
            }

            return this;
        }

        public ApiResponse.Builder<T> setServerErrorMsg(String errorMsg) {
            if(!TextUtils.isEmpty(errorMsg)) {
                this.serverErrorMsg = errorMsg;
            }

            return this;
        }

        public ApiResponse.Builder<T> setIsMWPAdapter(boolean isMWPAdapter) {
            this.isMWPAdapter = isMWPAdapter;
            return this;
        }

        /**
         * Creates a new response each call from the current Builder values, with a fresh
         * HandlerConfig built from showToast, handleTokenExpire and the two error messages.
         */
        public ApiResponse<T> build() {
            return new ApiResponse(this);
        }
    }
}

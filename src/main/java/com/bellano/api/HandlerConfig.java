/*
 * Immutable per-request settings read on the response path: whether failures toast, whether token
 * expiry is acted on, and the messages shown for network and server failures.
 */
package com.bellano.api;

/**
 * How the response handler treats one request: toast, token expiry, and its error messages.
 */
public final class HandlerConfig {
    private final boolean showToast;
    private final boolean handleTokenExpire;
    private final String netErrorMsg;
    private final String serverErrorMsg;

    public HandlerConfig(boolean showToast, boolean handleTokenExpire, String netErrorMsg, String serverErrorMsg) {
        this.showToast = showToast;
        this.handleTokenExpire = handleTokenExpire;
        // Nulls become "" so the handler can test for emptiness and fall back to its own defaults.
        this.netErrorMsg = netErrorMsg == null ? "" : netErrorMsg;
        this.serverErrorMsg = serverErrorMsg == null ? "" : serverErrorMsg;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isHandleTokenExpire() {
        return handleTokenExpire;
    }

    public String getNetErrorMsg() {
        return netErrorMsg;
    }

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}

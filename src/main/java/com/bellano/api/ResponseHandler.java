package com.bellano.api;

/**
 * Turns an answer into the caller's callback: success, or failure with a toast when asked.
 */
interface ResponseHandler {
    <T> void handleResponse(ApiResponse<T> response);

    <T> void handleErrorResponse(ApiResponse<T> response);

    void handleUnpackResponse(String response, boolean showToast, UnpackUICallback callback, NetworkEvent event,
            boolean handleTokenExpire);
}

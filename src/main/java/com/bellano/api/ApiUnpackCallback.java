/*
 * Handles an unpack request's answer. A failure builds an error ApiResponse here. A success passes
 * the raw string to ResponseHandler.handleUnpackResponse, which does the unpacking.
 */
package com.bellano.api;

import com.ixronex.net.AMCallback;

/**
 * Answer of an unpack request (data type 2): the handler unpacks the result part.
 */
final class ApiUnpackCallback implements AMCallback<String> {
    private final int mRequestId;
    private final ApiRequest mRequest;
    private final ResponseHandler mHandler;
    private final NetworkEvent mEvent;

    ApiUnpackCallback(int requestId, ApiRequest request, ResponseHandler handler, NetworkEvent event) {
        mRequestId = requestId;
        mRequest = request;
        mHandler = handler;
        mEvent = event;
    }

    @Override
    public void onFailure(int statusCode, String errorString) {
        // The request's network and server messages are set after BaseApi's defaults, as in the
        // other callbacks.
        BaseApi api = BaseApi.getInstance();
        mHandler.handleErrorResponse(new ApiResponse.Builder<String>()
                .setStatusCode(statusCode)
                .setMessage(errorString)
                .setShowToast(mRequest.showToast())
                .setCallback(mRequest.getUnpackUICallback())
                .setNetEvent(mEvent)
                .setNetErrorMsg(api.mNetErrorMsg)
                .setNetErrorMsg(mRequest.netErrorMsg())
                .setServerErrorMsg(api.mServerErrorMsg)
                .setServerErrorMsg(mRequest.serverErrorMsg())
                .build());
    }

    @Override
    public void onResponse(String response) {
        // No status code is set on this path; the handler gets the request's toast flag, unpack
        // callback, event and token-expiry flag.
        mHandler.handleUnpackResponse(response, mRequest.showToast(), mRequest.getUnpackUICallback(), mEvent,
                mRequest.shouldHandleTokenExpire());
    }
}

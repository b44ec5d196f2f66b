/*
 * Builds an ApiResponse for a string request and passes it to the ResponseHandler. Both paths
 * start from the same builder: the request's toast flag and string callback, the network event and
 * the error messages.
 */
package com.bellano.api;

import com.ixronex.net.AMCallback;

/**
 * Answer of a raw-string request (data type 1): the whole answer goes to the RawCallback.
 */
final class ApiStrCallback implements AMCallback<String> {
    private final int mRequestId;
    private final ApiRequest mRequest;
    private final ResponseHandler mHandler;
    private final NetworkEvent mEvent;

    ApiStrCallback(int requestId, ApiRequest request, ResponseHandler handler, NetworkEvent event) {
        mRequestId = requestId;
        mRequest = request;
        mHandler = handler;
        mEvent = event;
    }

    @Override
    public void onFailure(int statusCode, String errorString) {
        // The raw failure code and text go straight through.
        mHandler.handleErrorResponse(newBuilder().setStatusCode(statusCode).setMessage(errorString).build());
    }

    @Override
    public void onResponse(String response) {
        // The body is only a string with no status field to read, so success is marked with
        // CODE_SUCCESS.
        mHandler.handleResponse(newBuilder().setResult(response)
                .setStatusCode(DefaultResponseHandler.CODE_SUCCESS).build());
    }

    /**
     * Each message is set twice, first BaseApi's shared default and then the request's own value.
     */
    private ApiResponse.Builder<String> newBuilder() {
        BaseApi api = BaseApi.getInstance();
        return new ApiResponse.Builder<String>()
                .setShowToast(mRequest.showToast())
                .setCallback(mRequest.getStrCallback())
                .setNetEvent(mEvent)
                .setNetErrorMsg(api.mNetErrorMsg)
                .setNetErrorMsg(mRequest.netErrorMsg())
                .setServerErrorMsg(api.mServerErrorMsg)
                .setServerErrorMsg(mRequest.serverErrorMsg());
    }
}

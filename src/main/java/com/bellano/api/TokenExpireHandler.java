package com.bellano.api;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A logged-in user's request refused for an expired sign (status 1022) is kept, the app is asked
 * to refresh the sign, and the kept requests go out again once the user is set anew.
 */
final class TokenExpireHandler {
    static final int CODE_TOKEN_EXPIRE = 1022;

    private final List<ApiRequest> mPendingRequests = new ArrayList<ApiRequest>();

    /**
     * True when the request was kept for sending again, so its callback is not called now.
     */
    boolean handleTokenExpire(MGBaseData data, ApiRequest request) {
        if (data == null || data.status == null || data.status.code != CODE_TOKEN_EXPIRE
                || request == null || !request.shouldHandleTokenExpire()) {
            return false;
        }
        BaseApi api = BaseApi.getInstance();
        if (!api.isLogin()) {
            return false;
        }
        synchronized (mPendingRequests) {
            mPendingRequests.add(request);
        }
        api.refreshSign();
        return true;
    }

    void resendAllRequests() {
        List<ApiRequest> requests;
        synchronized (mPendingRequests) {
            requests = new ArrayList<ApiRequest>(mPendingRequests);
            mPendingRequests.clear();
        }
        for (ApiRequest request : requests) {
            BaseApi.getInstance().request(request);
        }
    }
}

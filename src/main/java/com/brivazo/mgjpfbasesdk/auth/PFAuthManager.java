/*
 * Fetches the user's real-name information with one request. The request is either sent once
 * through the plain API or handed to the async API for repeated querying. Instances come from the
 * dependency component through getInstance.
 */
package com.brivazo.mgjpfbasesdk.auth;

import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;

import rx.Observable;

public class PFAuthManager {
    public static final String API_NAME = "mwp.payuser_portal.getRealName";
    public static final int CODE_UNKNOWN = 0;

    private PFApi mApi;
    private PFAsyncApi mAsyncApi;

    public static PFAuthManager getInstance() {
        return BaseComponentHolder.getBaseComponent().authManager();
    }

    public PFAuthManager(PFApi api, PFAsyncApi asyncApi) {
        mApi = api;
        mAsyncApi = asyncApi;
    }

    /**
     * async 为 true 时通过异步接口轮询查询，否则直接请求
     */
    public Observable<PFRealNameInfo> checkRealNameInfo(boolean async) {
        // Both paths use the same request object; only the way it is sent differs.
        PFRequest<PFRealNameInfo> req = PFRequest.post(new MWPInfo(API_NAME,
                1), PFRealNameInfo.class).build();
        if (async) {
            // Going by the names these values carry into AsyncInfo, queries are two seconds apart
            // and stop after twenty seconds at most.
            int queryDelaySeconds = 2;
            int maxDelaySeconds = 20;
            AsyncInfo info = new AsyncInfo(queryDelaySeconds, maxDelaySeconds);
            return mAsyncApi.query(info, req);
        } else {
            return mApi.request(req);
        }
    }

    /**
     * Defaults to the single direct request.
     */
    public Observable<PFRealNameInfo> checkRealNameInfo() {
        return checkRealNameInfo(false);
    }
}

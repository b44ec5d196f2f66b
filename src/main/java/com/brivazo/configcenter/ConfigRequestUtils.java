/*
 * Fetches config data for a comma-free `pids` string, either straight from a CDN URL through
 * `BaseApi` or through an `EasyRemote` POST call, and hands the raw response text to the caller's
 * `RawCallback`. The remote path falls back to the CDN request whenever the call gives no response
 * or an unsuccessful one. Both paths add `ConfigCenterHelper`'s timestamp as the `time` parameter,
 * but only when it is non-empty. A single instance is shared, created lazily by `getInstance`.
 */
package com.brivazo.configcenter;

import android.text.TextUtils;

import com.bellano.api.ApiRequest;
import com.bellano.api.BaseApi;
import com.bellano.api.RawCallback;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.MethodEnum;

import java.util.HashMap;
import java.util.Map;

class ConfigRequestUtils {

    /**
     * CDN endpoint, used both when the caller asks for the CDN and as the fallback after a failed
     * remote call.
     */
    private static final String CDN_URL = "https://config-cdn.example/ajax/multiget/3";

    static ConfigRequestUtils sConfigRequestUtils;

    /**
     * API name sent to `EasyRemote` together with version "3"; set once in the constructor.
     */
    private String mMtUrl;

    public static ConfigRequestUtils getInstance() {
        if (sConfigRequestUtils == null) {
            sConfigRequestUtils = new ConfigRequestUtils();
        }
        return sConfigRequestUtils;
    }

    ConfigRequestUtils() {
        mMtUrl = "mwp.darwin.multiget";
    }

    /**
     * With `useCDN` false, one remote attempt is made and any failure leads to exactly one CDN
     * request, since `getCDNRequest` never calls back into the remote path.
     */
    public void getMCEConfig(final String pids, boolean useCDN, final RawCallback rawCallback) {
        if (useCDN) {
            getCDNRequest(pids, rawCallback);
        } else {
            Map<String, String> paramsDo = new HashMap<>();
            if (!TextUtils.isEmpty(ConfigCenterHelper.instance().getTimeStamp())) {
                paramsDo.put("time", ConfigCenterHelper.instance().getTimeStamp());
            }
            paramsDo.put("pids", pids);
            EasyRemote.getRemote()
                    .method(MethodEnum.POST)
                    .apiAndVersionIs(mMtUrl, "3")
                    .parameterIs(paramsDo)
                    .asyncCall(new CallbackList.IRemoteCompletedCallback() {
                        @Override
                        public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse iRemoteResponse) {
                            // A null response and a response whose API result is not successful
                            // are handled the same way: the same pids and callback are retried
                            // against the CDN.
                            if (iRemoteResponse != null && iRemoteResponse.isApiSuccess()) {
                                rawCallback.onSuccess(iRemoteResponse.getRawData());
                            } else {
                                getCDNRequest(pids, rawCallback);
                            }
                        }
                    });
        }
    }

    private void getCDNRequest(final String pids, final RawCallback rawCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("pids", pids);
        if (!TextUtils.isEmpty(ConfigCenterHelper.instance().getTimeStamp())) {
            params.put("time", ConfigCenterHelper.instance().getTimeStamp());
        }
        // Request settings come from the builder's arguments; the pids and optional timestamp
        // travel as request parameters.
        ApiRequest.Builder builder = new ApiRequest.Builder(1).method(0);
        builder.url(CDN_URL)
                .directCallback(true)
                .showToast(false)
                .params(params)
                .strCallback(new RawCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // A null `rawCallback` means the result is dropped here rather than
                        // failing.
                        if (rawCallback != null) {
                            rawCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (rawCallback != null) {
                            rawCallback.onFailure(errCode, errMsg);
                        }
                    }
                });
        // The request runs asynchronously; this method returns before either callback fires.
        BaseApi.getInstance().request(builder.build());
    }

}

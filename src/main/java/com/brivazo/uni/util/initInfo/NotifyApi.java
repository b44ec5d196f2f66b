/*
 * Sends push registration ids to server URLs through BaseApi on behalf of AppInitHelper. One
 * lazily created instance offers two calls that build the same kind of GET request. One request
 * carries a client id and the other a Xiaomi registration id. The caller supplies the URL, and the
 * answer is parsed as MGBaseData and passed to the given UICallback.
 */
package com.brivazo.uni.util.initInfo;

import android.text.TextUtils;

import com.bellano.api.ApiRequest;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.HashMap;
import java.util.Map;

public class NotifyApi {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NotifyApi sApi;

    private NotifyApi() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static NotifyApi getInstance() {
        if (sApi == null) {
            sApi = new NotifyApi();
        }
        return sApi;
    }

    /**
     * A null or empty client leaves params empty, so the URL is still requested with no client
     * parameter. Toast display and HTTP DNS are both switched off for this request.
     */
    public void saveClient(String client, String saveCidUrl, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(client)) {
            params.put("client", client);
        }
        ApiRequest.Builder builder = new ApiRequest.Builder(ApiRequest.TYPE_DATA);
        // 0 is the GET method
        builder.method(ApiRequest.GET)
                .url(saveCidUrl)
                .params(params)
                .clazz(MGBaseData.class)
                .showToast(false)
                .uiCallback(callback)
                .useHttpDns(false);
        ApiRequest request = builder.build();
        BaseApi.getInstance().request(request);
    }

    /**
     * Mirrors saveClient but puts the id under the regId key. A null or empty id likewise sends no
     * parameter.
     */
    public void saveXiaoMiRegId(String regId, String saveRidUrl, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(regId)) {
            params.put("regId", regId);
        }
        ApiRequest.Builder builder = new ApiRequest.Builder(ApiRequest.TYPE_DATA);
        builder.method(ApiRequest.GET)
                .url(saveRidUrl)
                .params(params)
                .clazz(MGBaseData.class)
                .showToast(false)
                .uiCallback(callback)
                .useHttpDns(false);
        ApiRequest request = builder.build();
        BaseApi.getInstance().request(request);
    }

}

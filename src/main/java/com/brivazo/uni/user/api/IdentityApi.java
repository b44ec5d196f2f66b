/*
 * Fetches a user's identity record from a fixed host. getIdentity builds an optional uid parameter
 * and hands a GET to the shared BaseApi instance, which parses the reply as IdentityData for the
 * callback and returns an int.
 */
package com.brivazo.uni.user.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.user.data.user.IdentityData;

import java.util.HashMap;
import java.util.Map;

public class IdentityApi {
    /**
     * This host is hard-coded here, apart from the UniConst.API_BASE that MineApi and
     * SocialRelationApi build on.
     */
    public final static String API_BASE = "http://www.api-host.example";

    private final static String API_URL_COMMIT_IDENTITY = API_BASE + "/app/user/v1/user/commitidentity";
    private final static String API_URL_GET_IDENTITY = API_BASE + "/app/user/v1/user/getidentity";

    public IdentityApi() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int getIdentity(String userId, UICallback<IdentityData> callback) {
        Map<String, String> param = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either case sends the request with no
        // uid entry at all.
        if(!TextUtils.isEmpty(userId)) {
            param.put("uid", userId);
        }
        return BaseApi.getInstance().get(API_URL_GET_IDENTITY, param, IdentityData.class, true, callback);
    }
}

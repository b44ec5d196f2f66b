/*
 * Fetches identity data with a GET on the shared API base, either for one uid or with no uid at
 * all.
 */
package com.brivazo.uni.basebiz.api;

import android.text.TextUtils;

import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.user.data.user.IdentityData;

import java.util.HashMap;

public class IdentityApi {
    private static final String API_URL_GET_IDENTITY = UniConst.API_BASE + "/app/user/v1/user/getidentity";

    public static int getIdentity(String uid,IUniRequestCallback<IdentityData> callback) {
        HashMap<String,String> params=new HashMap<>();
        // A null or empty uid leaves the map empty, so the request goes out with no uid parameter
        // rather than a blank one.
        if(!TextUtils.isEmpty(uid)){
            params.put("uid",uid);
        }
        return UniApi.getInstance().get(API_URL_GET_IDENTITY, params, IdentityData.class, callback);
    }

}

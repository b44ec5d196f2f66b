/*
 * Wraps two user-identity endpoints under UniConst.API_BASE. Each method builds a small parameter
 * map and hands it to the UniApi singleton's get with the flag true. It returns that call's int
 * and delivers an IdentityData to the callback.
 */
package com.brivazo.uni.login.api;

import android.text.TextUtils;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.login.utils.UniConst;
import com.brivazo.uni.user.data.user.IdentityData;

import java.util.HashMap;

public class IdentityApi {

    private static final String API_URL_GET_IDENTITY = UniConst.API_BASE + "/app/user/v1/user/getidentity";
    private static final String API_URL_COMMIT_IDENTITY = UniConst.API_BASE + "/app/user/v1/user/commitidentity";

    /**
     * 提交个体的身份信息
     */
    public static int commitIdentity(String identity, IUniRequestCallback<IdentityData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null or empty identity leaves the map empty, so the request carries no identity key at
        // all rather than an empty value; the same holds for uid below.
        if(!TextUtils.isEmpty(identity))
        params.put("identity", identity);
        return UniApi.getInstance().get(API_URL_COMMIT_IDENTITY, params, IdentityData.class, true, callback);
    }

    /**
     * 获取个体的身份信息
     */
    public static int getIdentity(String uid, IUniRequestCallback<IdentityData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        if(!TextUtils.isEmpty(uid))
        params.put("uid", uid);
        return UniApi.getInstance().get(API_URL_GET_IDENTITY, params, IdentityData.class, true, callback);
    }
}

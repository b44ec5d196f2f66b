/*
 * Submits and reads a user's identity value, one endpoint each, through BaseApi's get. Both
 * methods parse the reply into IdentityData and return whatever get returns.
 */
package com.brivazo.uni.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.data.user.IdentityData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class IdentityApi {
	private static final String API_URL_COMMIT_IDENTITY = UniConst.API_BASE
			+ "/app/user/v1/user/commitidentity";
	private static final String API_URL_GET_IDENTITY = UniConst.API_BASE
			+ "/app/user/v1/user/getidentity";

	public static int commitIdentity(String identity,
			UICallback<IdentityData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// A null or empty identity sends no identity key at all, rather than an empty one.
		if (!TextUtils.isEmpty(identity)) {
			params.put("identity", identity);
		}
		return BaseApi.getInstance().get(API_URL_COMMIT_IDENTITY, params,
				IdentityData.class, true, callback);
	}

	public static int getIdentity(String uid, UICallback<IdentityData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// With a null or empty uid, the request carries no parameters.
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		return BaseApi.getInstance().get(API_URL_GET_IDENTITY, params,
				IdentityData.class, true, callback);
	}
}

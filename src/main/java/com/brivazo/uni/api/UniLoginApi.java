/*
 * Static wrappers for the account endpoints: each method builds a form parameter map, joins the
 * current API_BASE with a fixed path, and passes both to the BaseApi singleton's post, together
 * with a response class matching the callback's type. Each method returns whatever int post
 * returns. Password and ua values are hashed through EncryptUtil's strToMD5 before sending, while
 * username, uid, type and token go as given. API_BASE is read at every call, so setAPIBase affects
 * only requests issued after it runs.
 */
package com.brivazo.uni.api;

import com.ixronex.utils.EncryptUtil;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.login.BindMGJStatusData;
import com.brivazo.uni.data.login.BindBrivazoData;
import com.brivazo.uni.data.login.UniLoginData;

import java.util.HashMap;
import java.util.Map;

public class UniLoginApi {

	public static final String LOGIN_TYPE_BRIVAZO = "1";
	public static final String LOGIN_TYPE_UNI_MOBILE = "2";

	/**
	 * Not final, so setAPIBase can replace it. Every path below starts with "/", so a base that
	 * ends in "/" would give a double slash.
	 */
	private static String API_BASE = "http://www.app.example";
	private static final String API_URL_LOGIN = "/app/user/v3/account/login";
	private static final String API_URL_LOGOUT = "/app/user/v1/account/logout";
	private static final String API_URL_GET_SIGN = "/app/user/v1/account/getsign";
	private static final String API_URL_BIND_BRIVAZO = "/app/user/v3/account/bindmogujie";
	private static final String API_URL_UNBIND_BRIVAZO = "/app/user/v1/account/unbindmogujie";
	private static final String API_URL_CHECK_BIND_STATUS = "/app/user/v1/account/checkbindstatus";

	public static void setAPIBase(String apiBase) {
		API_BASE = apiBase;
	}

	public static int login(String userName, String password, String ua,
			String type, UICallback<UniLoginData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		// The same strToMD5 transform is applied to every password field in both api classes, here
		// and in bindBrivazo, register and resetPwd.
		params.put("password", EncryptUtil.instance().strToMD5(password));
		params.put("ua", EncryptUtil.instance().strToMD5(ua));
		params.put("type", type);
		return BaseApi.getInstance().post(API_BASE + API_URL_LOGIN, params,
				UniLoginData.class, true, callback);
	}

	public static int bindBrivazo(String userName, String password,
			UICallback<BindBrivazoData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("password", EncryptUtil.instance().strToMD5(password));
		return BaseApi.getInstance().post(API_BASE + API_URL_BIND_BRIVAZO, params,
				BindBrivazoData.class, true, callback);
	}

	public static int unBindBrivazo(UICallback<MGBaseData> callback) {
		// No parameter map is built; null goes straight to post, as it does in checkBindStatus and
		// logout.
		return BaseApi.getInstance().post(API_BASE + API_URL_UNBIND_BRIVAZO, null,
				MGBaseData.class, true, callback);
	}

	public static int checkBindStatus(UICallback<BindMGJStatusData> callback) {
		return BaseApi.getInstance().post(API_BASE + API_URL_CHECK_BIND_STATUS, null,
				BindMGJStatusData.class, true, callback);
	}

	public static int logout(UICallback<MGBaseData> callback) {
		return BaseApi.getInstance().post(API_BASE + API_URL_LOGOUT, null,
				MGBaseData.class, true, callback);
	}

	public static int getSign(String uid, String token, String ua,
			UICallback<UniLoginData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("ua", EncryptUtil.instance().strToMD5(ua));
		// getSign is the only call in either api class that passes false as post's fourth
		// argument; every other call passes true.
		return BaseApi.getInstance().post(API_BASE + API_URL_GET_SIGN, params,
				UniLoginData.class, false, callback);
	}
}

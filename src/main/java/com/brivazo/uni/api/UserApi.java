/*
 * Static wrappers for the SMS-verified registration and password-reset flows, plus the push
 * switch. Each method fills a parameter map, posts it through the BaseApi singleton to a fixed
 * URL, and returns post's int. Each flow pairs an SMS request with a check that yields
 * CheckSMSData; register and resetPwd then take a token rather than the code. Passwords and ua are
 * hashed with strToMD5, as in UniLoginApi.
 */
package com.brivazo.uni.api;

import com.ixronex.utils.EncryptUtil;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.login.CheckSMSData;
import com.brivazo.uni.data.login.UniLoginData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class UserApi {
	/**
	 * Unlike UniLoginApi, which reads its base on every call, these URLs are concatenated once
	 * when UserApi is first initialized. UniLoginApi.setAPIBase therefore never affects them.
	 */
	private static final String API_URL_GET_REGISTER_SMS = UniConst.API_BASE
			+ "/app/user/v1/account/getregistersms";
	private static final String API_URL_CHECK_REGISTER_SMS = UniConst.API_BASE
			+ "/app/user/v1/account/checkregistersms";
	private static final String API_URL_REGISTER = UniConst.API_BASE
			+ "/app/user/v1/account/register";
	private static final String API_URL_GET_SET_PWD_SMS = UniConst.API_BASE
			+ "/app/user/v1/setting/getsetpwdsms";
	private static final String API_URL_CHECK_SET_PWD_SMS = UniConst.API_BASE
			+ "/app/user/v1/setting/checksetpwdsms";
	private static final String API_URL_RESET_PWD = UniConst.API_BASE
			+ "/app/user/v1/setting/resetpwdbytoken";
	private static final String API_URL_PUSH_SWITCH = UniConst.API_BASE
			+ "/app/user/v1/user/pushswitch";

	public static int getRegisterSMS(String mobile, UICallback<MGBaseData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		return BaseApi.getInstance().post(API_URL_GET_REGISTER_SMS, params,
				MGBaseData.class, true, callback);
	}

	public static int checkRegisterSMS(String mobile, String code,
			UICallback<CheckSMSData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		return BaseApi.getInstance().post(API_URL_CHECK_REGISTER_SMS, params,
				CheckSMSData.class, true, callback);
	}

	/**
	 * Takes a token rather than the SMS code, and sends uname plus strToMD5 hashes of password and
	 * ua. Its UniLoginData response type is the same one UniLoginApi.login uses.
	 */
	public static int register(String token, String uname, String password,
			String ua, UICallback<UniLoginData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uname", uname);
		params.put("password", EncryptUtil.instance().strToMD5(password));
		params.put("ua", EncryptUtil.instance().strToMD5(ua));
		return BaseApi.getInstance().post(API_URL_REGISTER, params,
				UniLoginData.class, true, callback);
	}

	/**
	 * Sends the same single mobile field as getRegisterSMS; only the URL differs.
	 */
	public static int getSetPdwSMS(String mobile, UICallback<MGBaseData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		return BaseApi.getInstance().post(API_URL_GET_SET_PWD_SMS, params,
				MGBaseData.class, true, callback);
	}

	public static int checkSetPwdSMS(String mobile, String code,
			UICallback<CheckSMSData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		return BaseApi.getInstance().post(API_URL_CHECK_SET_PWD_SMS, params,
				CheckSMSData.class, true, callback);
	}

	public static int resetPwd(String token, String password,
			UICallback<MGBaseData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("password", EncryptUtil.instance().strToMD5(password));
		return BaseApi.getInstance().post(API_URL_RESET_PWD, params,
				MGBaseData.class, true, callback);
	}

	/**
	 * isOpen is a String sent verbatim, with no boolean conversion here, so the caller must supply
	 * the exact value the endpoint expects.
	 */
	public static int setPushSwitch(String isOpen, UICallback<MGBaseData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("isOpen", isOpen);
		return BaseApi.getInstance().post(API_URL_PUSH_SWITCH, params,
				MGBaseData.class, true, callback);
	}
}

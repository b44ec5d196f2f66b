/*
 * Holds an error code and message for a Cordova plugin call and converts them into an ERROR-status
 * Cordova PluginResult with a JSON payload. The getters never return null because they go through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.basebiz.hdp;

import com.brivazo.uni.base.utils.JsonUtil;
import com.brivazo.uni.base.utils.StringUtil;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class UniPluginResult {
	String errorCode;
	String errorMsg;
	
	public UniPluginResult(String code, String msg) {
		errorCode = code;
		errorMsg = msg;
	}
	
	public String getErrorCode() {
		return StringUtil.getNonNullString(errorCode);
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMsg() {
		return StringUtil.getNonNullString(errorMsg);
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	/**
	 * Serializes a fresh copy with Gson and reparses it into a JSONObject, so the payload keys are
	 * the field names errorCode and errorMsg; if parsing throws JSONException the method returns
	 * null.
	 */
	public PluginResult buildCordovaPluginResult() {
		PluginResult result = null;
		try {
			result = new PluginResult(PluginResult.Status.ERROR, new JSONObject(JsonUtil.getStaticGson().toJson(new UniPluginResult(errorCode, errorMsg))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}

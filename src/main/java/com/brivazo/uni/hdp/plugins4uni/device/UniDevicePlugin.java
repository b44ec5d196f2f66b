/*
 * Exposes two device actions to the web page. getDeviceInfo builds a UniDeviceInfo snapshot and
 * returns it as a JSON object. signParams reads a string-to-string map from argument 0, passes it
 * to BaseApi's signing and returns the resulting map as a JSON string. A finishing activity gets
 * true with no callback.
 */
package com.brivazo.uni.hdp.plugins4uni.device;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.BaseApi;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.hdp.plugins4uni.device.data.UniDeviceInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniDevicePlugin extends HDPBasePlugin {

	private Gson gson;

	public UniDevicePlugin() {
		// reference the hot patch marker class
		try {
			Class<BreakPreverified> c = BreakPreverified.class;
		} catch (Throwable e) {}
		// One Gson instance, created in the constructor, serves both actions.
		gson = new Gson();
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if(cordova.getActivity().isFinishing()) {
			return true;
		}
		
		if (action.equals("getDeviceInfo")) {
			try {
				UniDeviceInfo uniDeviceInfo = new UniDeviceInfo(cordova.getActivity());
				// The info is written to JSON text and parsed again so the OK result carries an
				// object rather than a string.
				JSONObject jsonObject = new JSONObject(gson.toJson(uniDeviceInfo));
				PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);
				try {
					sendCallbackContextResult(callbackContext, result);
				} catch (Exception e) {
					// A failure to send is only logged, and the action still returns true.
					MGDebug.printStackTrace(e);
				}
				return true;
			} catch (Exception e) {
				// Any failure while building the info is reported to the page as an error.
				sendCallbackContextError(callbackContext);
			}
			return true;
		}
		
		if (action.equals("signParams")) {
			// With no arguments, or when parsing or signing throws, the action returns false and
			// no result is sent.
			if (args.length() > 0) {
				try {
					// The anonymous TypeToken subclass keeps the HashMap<String, String> type, so
					// {"a":"1"} parses to a map of string values.
					Type requestHeaderType = new TypeToken<HashMap<String, String>>() {
						{
							try {
								Class<BreakPreverified> c = BreakPreverified.class;
							} catch (Throwable e1) {}
						}
					}.getType();
					Map<String, String> paramsMap = gson.fromJson(args.get(0).toString(), requestHeaderType);
					Map params = BaseApi.getInstance().generateSignParamsForWebRequest(paramsMap);
					sendCallbackContextSuccess(callbackContext, new Gson().toJson(params));
					return true;
				} catch (Exception ex) {
					MGDebug.e("DeviceInfoPlugin", ex.getMessage());
					ex.printStackTrace();
				}
			}
			return false;
        }
		
		return false;
	}

}

/*
 * Extends the device plugin with two page actions. "getDeviceInfo" returns a UniDeviceInfo built
 * from the activity as a JSON object, and "signParams" signs a string map through BaseApi and
 * returns the signed map as a JSON string.
 */
package com.brivazo.uni.biz.web.plugin;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.BaseApi;
import com.brivazo.uni.biz.web.plugin.data.UniDeviceInfo;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.webplugins.DevicePlugin;

public class UniDevicePlugin extends DevicePlugin {

    private Gson gson = new Gson();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws
            JSONException {
        // Once the activity is finishing, every call is claimed as handled but no result is sent.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        if (action.equals("getDeviceInfo")) {
            try {
                PluginResult mPlugin;
                UniDeviceInfo deviceInfo = new UniDeviceInfo(cordova.getActivity());
                // Gson serializes the device info, and the result is reparsed into a JSONObject so
                // it can be sent as a structured result.
                JSONObject jsonObject = new JSONObject(gson.toJson(deviceInfo));
                mPlugin = new PluginResult(PluginResult.Status.OK, jsonObject);
                // Send failures are caught separately so they are only logged and do not trigger
                // the error callback below.
                try {
                    sendCallbackContextResult(callbackContext, mPlugin);
                } catch (Exception e) {
                    MGDebug.printStackTrace(e);
                }
                return true;
            } catch (Exception e) {
                sendCallbackContextError(callbackContext);
                return true;
            }
        } else if (action.equals("signParams")) {
            if (args.length() > 0) {
                try {
                    String tempJsonString = args.get(0).toString();
                    // The first argument must be a JSON object whose values are all strings;
                    // otherwise parsing throws and the call falls through to return false.
                    Map<String, String> tempParams = gson.fromJson(tempJsonString, new TypeToken<Map<String, String>>() {}.getType());
                    Map<String, String> result = BaseApi.getInstance().generateSignParamsForWebRequest(tempParams);
                    sendCallbackContextSuccess(callbackContext, new Gson().toJson(result));
                    return true;
                } catch (Exception e) {
                    MGDebug.e("DeviceInfoPlugin", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        // Unknown actions, signParams with no arguments and signParams failures all end here.
        return false;
    }
}

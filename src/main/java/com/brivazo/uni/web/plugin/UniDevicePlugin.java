/*
 * Extends the device plugin with two actions: getDeviceInfo returns a fresh UniDeviceInfo
 * serialized to JSON, and signParams turns a JSON map of strings into the signed parameter map
 * that BaseApi builds for web requests.
 */
package com.brivazo.uni.web.plugin;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.BaseApi;
import com.brivazo.uni.web.plugin.data.UniDeviceInfo;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.webplugins.DevicePlugin;

/**
 * 客户端的一些信息参数调用
 * <p>
 * 文件名：UniDevicePlugin.java 包名：com.brivazo.uni.web.plugin
 */
public class UniDevicePlugin extends DevicePlugin {
    /**
     * Shared Gson instance for both actions.
     */
    private Gson gson = new Gson();

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        boolean ret = false;
        // A finishing activity still reports the call as handled, although no result is sent.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        if (action.equals("getDeviceInfo")) {
            try {
                UniDeviceInfo deviceInfo = new UniDeviceInfo();
                // Gson serialization followed by JSONObject parsing turns the info object into the
                // JSONObject that PluginResult expects.
                JSONObject jsonObject = new JSONObject(gson.toJson(deviceInfo));
                PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);
                // A failure while sending is only logged, so it cannot fall into the outer catch
                // and send a second, error result.
                try {
                    sendCallbackContextResult(callbackContext, result);
                } catch (Exception e) {
                    MGDebug.printStackTrace(e);
                }
                return true;
            } catch (Exception e) {
                sendCallbackContextError(callbackContext);
                return true;
            }
        } else if (action.equals("signParams") && args.length() > 0) {
            try {
                // args[0] must be an object whose values are all strings, for example
                // {"a":"1","b":"2"}; anything else throws and the call ends up returning false.
                Map<String, String> params =
                        gson.fromJson(args.get(0).toString(), new TypeToken<Map<String, String>>() {
                        }.getType());
                Map<String, String> signedParams = BaseApi.getInstance()
                                                          .generateSignParamsForWebRequest(params);
                // The signed map is returned to the page as a JSON string.
                sendCallbackContextSuccess(callbackContext, new Gson().toJson(signedParams));
                return true;
            } catch (Exception e) {
                // Failures are only logged; no error result is sent and execution falls to the
                // false return below.
                MGDebug.e("DeviceInfoPlugin", e.getMessage());
                e.printStackTrace();
            }
        }
        return ret;
    }
}

/*
 * Cordova plugin with two actions for the page. getDeviceInfo builds a UniDeviceInfo from the
 * activity and returns it as a JSON object. signParams reads the first argument as a flat string
 * map, runs it through BaseApi signing, and returns the signed map as a JSON string. Failures in
 * either action end in a generic error callback.
 */
package com.brivazo.hdp.unihdpplugin;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.BaseApi;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hdp.unihdpplugin.data.UniDeviceInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UNiDevicePlugin extends HDPBasePlugin {

    private Gson gson;

    public UNiDevicePlugin() {
        this.gson = new Gson();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A finishing activity makes the call count as handled without sending any result.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        if (action.equals("getDeviceInfo")) {
            // Any failure while building or serializing the device info sends the error callback.
            // A failure during the send itself is only logged, so no second result is attempted.
            try {
                UniDeviceInfo devicesInfo = new UniDeviceInfo(cordova.getActivity());
                String deviceInfoJson = gson.toJson(devicesInfo);
                JSONObject jsonObject = new JSONObject(deviceInfoJson);

                PluginResult plgRet = new PluginResult(PluginResult.Status.OK, jsonObject);
                try
                {
                    sendCallbackContextResult(callbackContext, plgRet);
                } catch (Exception ex) {
                    MGDebug.printStackTrace(ex);
                }

            } catch (Exception e) {
                sendCallbackContextError(callbackContext);
            }
            return true;
        } else if (action.equals("signParams")) {
            // With no arguments, signParams falls through to return false, like an unknown action.
            if (args.length() > 0) {
                try {
                    String paramsJson = args.get(0).toString();
                    // The TypeToken keeps the generic Map<String, String> type for Gson. A nested
                    // object or array in the input throws and ends in the error callback.
                    Type type = new TypeToken<Map<String, String>>(){}.getType();

                    Map<String, String> paramMap = gson.fromJson(paramsJson, type);
                    Map<String, String> signedMap = BaseApi.getInstance().generateSignParamsForWebRequest(paramMap);
                    // The signed map is passed as a JSON string rather than a JSONObject.
                    String signedJSONString = new Gson().toJson(signedMap);
                    sendCallbackContextSuccess(callbackContext,signedJSONString);
                    return true;
                } catch (Exception ex) {
                    MGDebug.e("DeviceInfoPlugin",ex.getMessage());
                    ex.printStackTrace();
                    sendCallbackContextError(callbackContext);
                    return true;
                }
            }
        }
        return false;
    }
}

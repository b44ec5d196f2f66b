/*
 * Serves three page actions. getDeviceInfo returns a fresh DeviceInfo snapshot as a JSON string,
 * and getDeviceInfoObject returns the same data as a JSON object. signParams hands a string map to
 * BaseApi for signing and returns the signed map as a JSON string. Unknown actions return false,
 * as does signParams when it has no argument or fails.
 */
package web.webplugins;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.BaseApi;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePlugin extends MGBasePlugin {

    private static final String TAG = "DeviceInfoPlugin";

    public DevicePlugin() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        MGDebug.e(TAG, "========initialize=======");
    }

    @Override
    public boolean execute(final String action, final JSONArray args,
                           CallbackContext callbackContext) throws JSONException {

        // While the activity is finishing, the call counts as handled but gets no reply.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }

        if (action.equals("getDeviceInfo")) {
            // A new DeviceInfo is built on every call, so values such as the network type reflect
            // the moment of the call.
            DeviceInfo info = new DeviceInfo();
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
                    new Gson().toJson(info, DeviceInfo.class));
            if (pluginResult == null) {
                return false;
            } else {
                try {
                    // Failures while sending are logged and swallowed, and the action still
                    // returns true.
                    sendCallbackContextResult(callbackContext, pluginResult);
                } catch (Exception e) {
                    MGDebug.printStackTrace(e);
                }
            }
            return true;
        } else if(action.equals("getDeviceInfoObject")){
            DeviceInfo info = new DeviceInfo();
            // Serialized with Gson and then reparsed, so the page receives an object rather than a
            // string.
            String gsonString = new Gson().toJson(info, DeviceInfo.class);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
                    new JSONObject(gsonString));
            if (pluginResult == null) {
                return false;
            } else {
                try {
                    sendCallbackContextResult(callbackContext, pluginResult);
                } catch (Exception e) {
                    MGDebug.printStackTrace(e);
                }
            }
            return true;
        } else if (action.equals("signParams") && args.length() > 0) {
            try {
                // The anonymous TypeToken subclass carries the Map<String, String> type to Gson; a
                // nested object value makes parsing throw, which ends in the catch below.
                Map<String, String> unsignedParams = new Gson().fromJson(args.get(0).toString(), new TypeToken<Map<String, String>>() {
                    {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable throwable) {
                        }
                    }
                }.getType());
                Map<String, String> signedParams = BaseApi.getInstance().generateSignParamsForWebRequest(unsignedParams);
                sendCallbackContextSuccess(callbackContext, new Gson().toJson(signedParams));
                return true;
            } catch (Exception e) {
                // Any parse or signing failure is logged, and the action returns false instead of
                // sending an error.
                MGDebug.e(TAG, e.getMessage());
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }
}

/*
 * A base class for the plugins, whose helpers wrap a payload in a Cordova PluginResult with OK or
 * ERROR status and pass it to one shared sender. That sender sends only when both the context and
 * the result are non-null, and it catches and logs any exception thrown while sending. Success
 * helpers accept no payload, int, String, JSONArray, byte[] or JSONObject; the error helpers take
 * the same types except JSONObject.
 */
package web.webplugins;

import com.ixronex.utils.MGDebug;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义插件基类
 */
public class MGBasePlugin extends CordovaPlugin {
    private static final String TAG = "MGBasePlugin";
    /**
     * Returns true whenever both arguments are non-null, even when sending threw, and false only
     * for a null argument, so the value means that a send was attempted.
     */
    protected boolean sendCallbackContextResult(CallbackContext callbackContext, PluginResult pluginResult) {
        if (callbackContext != null && pluginResult != null) {
            try {
                // Exceptions here, for example once the web view is destroyed, are logged and
                // swallowed so that late plugin callbacks do not crash.
                callbackContext.sendPluginResult(pluginResult);
            } catch (Exception e){
                MGDebug.e(TAG, "webView maybe already Destroy");
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    protected boolean sendCallbackContextSuccess(CallbackContext callbackContext) {
        // A status-only result with no message payload.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextSuccess(CallbackContext callbackContext, int message) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextSuccess(CallbackContext callbackContext, String message) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextSuccess(CallbackContext callbackContext, JSONArray message) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextSuccess(CallbackContext callbackContext, byte[] message) {
        // Cordova carries a byte[] payload to the page as binary data rather than as text.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }


    protected boolean sendCallbackContextSuccess(CallbackContext callbackContext, JSONObject message) {
        // There is no JSONObject error overload, so error details go as a String or a JSONArray.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextError(CallbackContext callbackContext) {
        // A status-only error result, so the page's error callback gets no message.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextError(CallbackContext callbackContext, int message) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextError(CallbackContext callbackContext, String message) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextError(CallbackContext callbackContext, JSONArray message) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

    protected boolean sendCallbackContextError(CallbackContext callbackContext, byte[] message) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, message);
        return sendCallbackContextResult(callbackContext, pluginResult);
    }

}

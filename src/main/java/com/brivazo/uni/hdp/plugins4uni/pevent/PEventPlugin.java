/*
 * Cordova plugin that handles a single "trace" action from the web page. It takes the first
 * argument as text, hands it to the hosting UniWebActivity on the UI thread, and then reports OK
 * to the page. Any other action gets an ERROR result, and execute returns false.
 */
package com.brivazo.uni.hdp.plugins4uni.pevent;

import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.hdp.UniWebActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class PEventPlugin extends HDPBasePlugin {

    private static final String TAG = "PEventPlugin";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        // When the activity is closing, the call is swallowed: returning true tells Cordova the
        // action was handled, yet no callback result is ever sent.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        final boolean flag;
        if (action.equals("trace")) {
            // The string is read here on the calling thread, so the runnable only captures a ready
            // value. With no arguments it is empty, tracking is skipped, and OK is still sent.
            final String h5Cnt = args.length() > 0 ? args.get(0).toString() : "";

            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (args.length() > 0) {
                        ((UniWebActivity) cordova.getActivity()).peventEventTrack(h5Cnt);
                    }
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                }
            });
            flag = true;
        } else {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
            flag = false;
        }
        return flag;
    }
}

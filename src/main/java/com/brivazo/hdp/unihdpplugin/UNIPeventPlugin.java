/*
 * Forwards an H5 page's tracking payload to the host activity. `execute` does nothing once the
 * activity is finishing. Otherwise it handles only the "trace" action: on the UI thread it passes
 * the first argument's string form to the activity's `peventEventTrack`, then replies OK. Any
 * other action is answered with ERROR and returns false.
 */
package com.brivazo.hdp.unihdpplugin;

import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.WebActivityInterface;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * H5页面内埋点
 */
public class UNIPeventPlugin extends HDPBasePlugin {
    private static final String TAG = "PEventPlugin";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // A finishing activity is reported as handled (true), but no result is ever sent back to
        // the page.
        if (cordova.getActivity().isFinishing()){
            return true;
        }

        boolean ret = true;
        if (action.equals("trace")) {
            // The argument is read before posting, so the `Runnable` captures only the string; it
            // is null when no argument was given.
            final String h5Cnt = args.length() > 0 ? args.get(0).toString() : null;
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no arguments the tracking call is skipped but OK is still sent. The
                    // host activity must implement `WebActivityInterface` for the cast to succeed.
                    if (args.length() > 0) {
                        ((WebActivityInterface)cordova.getActivity()).peventEventTrack(h5Cnt);
                    }
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                }
            });
        } else {
            // Unknown actions get an explicit ERROR result as well as the false return.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
            ret = false;
        }
        return ret;
    }

}

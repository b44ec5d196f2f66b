/*
 * Adds a "tips" toast action to the inherited alert and confirm dialogs. Any recognized action
 * that does not return early ends with a success callback; unknown actions return false.
 */
package com.brivazo.uni.web.plugin;

import android.widget.Toast;

import com.brivazo.uni.widget.UniToast;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import web.webplugins.NotificationPlugin;

/**
 * 提示框
 * <p>
 * 文件名：UniNotificationPlugin.java <br />
 * 包名：com.brivazo.uni.web.plugin <br />
 */
public class UniNotificationPlugin extends NotificationPlugin {

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        // true is returned for every recognized action, even when too few arguments were given.
        boolean ret = true;
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        if (action.equals("alert")) {
            // alert needs a message and a title at index 0 and 1; the third argument is optional
            // and optString gives an empty string when it is absent.
            if (args.length() > 1) {
                alert(args.getString(0), args.getString(1), args.optString(2), callbackContext);
                return ret;
            }
        }
        else if (action.equals("confirm")) {
            if (args.length() > 1) {
                // A null or missing third argument becomes an empty array of button labels.
                confirm(args.getString(0), args.getString(1), args.isNull(2) ? new JSONArray() : args.getJSONArray(2), callbackContext);
                return ret;
            }
        }
        //添加tips,显示一个pop后回调
        else if (action.equals("tips")) {
            // The toast is shown on the UI thread; with no argument nothing is shown, but success
            // is still sent.
            if (args.length() > 0) {
                final String content = args.getString(0);
                cordova.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        UniToast.makeText(cordova.getActivity(), content, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Only unknown actions report the call as not handled.
            return false;
        }
        // Reached by tips, and by alert or confirm called with fewer than two arguments.
        sendCallbackContextSuccess(callbackContext);
        return ret;
    }

}

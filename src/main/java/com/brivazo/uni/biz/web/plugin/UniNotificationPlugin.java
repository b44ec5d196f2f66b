/*
 * Handles the page actions "alert", "confirm" and "tips": the first two go to the inherited dialog
 * methods together with the callback context, and tips shows a short toast on the UI thread.
 */
package com.brivazo.uni.biz.web.plugin;

import android.widget.Toast;

import com.bellano.view.PinkToast;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import com.brivazo.hdp.unihdpplugin.UNINotificationPlugin;

public class UniNotificationPlugin extends UNINotificationPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws
            JSONException {
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        // alert needs a title and message; the third argument is optional, and optString yields an
        // empty string when it is absent.
        if (action.equals("alert")) {
            if (args.length() > 1) {
                alert(args.getString(0), args.getString(1), args.optString(2), callbackContext);
                return true;
            }
        } else if (action.equals("confirm")) {
            if (args.length() > 1) {
                // A missing or null third argument becomes an empty button list.
                confirm(args.getString(0), args.getString(1), args.isNull(2) ? new JSONArray() : args.getJSONArray(2), callbackContext);
                return true;
            }
        } else if (action.equals("tips")) {
            if (args.length() > 0) {
                final String content = args.getString(0);
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PinkToast.makeText(cordova.getActivity(), content, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Only unknown actions return false; alert or confirm with too few arguments, and
            // every tips call, fall through to the generic success below.
            return false;
        }

        sendCallbackContextSuccess(callbackContext);
        return true;
    }
}

/*
 * Shows or hides the host activity's progress indicator on the UI thread at the page's request,
 * and reports false for other actions or when the activity is not a UniBaseAct.
 */
package com.brivazo.uni.web.plugin;

import com.brivazo.uni.activity.base.UniBaseAct;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import web.webplugins.MGBasePlugin;

public class UniProgressPlugin extends MGBasePlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        boolean ret = true;
        // A finishing activity is reported as handled without changing anything.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }

        // Only UniBaseAct provides showProgress and hideProgress, so any other activity reports
        // the call as not handled.
        if (!(cordova.getActivity() instanceof UniBaseAct)) {
            ret = false;
        } else {
            if (action.equals("showProgress")) {
                // The change is posted to the UI thread, and no callback result is sent for either
                // action.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((UniBaseAct) cordova.getActivity()).showProgress();
                    }
                });
            } else if (action.equals("hideProgress")) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((UniBaseAct) cordova.getActivity()).hideProgress();
                    }
                });
            } else {
                ret = false;
            }
        }

        return ret;
    }

}

/*
 * Shows or hides the host activity's progress indicator when the page calls "showProgress" or
 * "hideProgress", running the change on the UI thread.
 */
package com.brivazo.uni.biz.web.plugin;

import com.brivazo.uni.basebiz.UniBaseAct;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import web.webplugins.MGBasePlugin;

public class UniProgressPlugin extends MGBasePlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws
            JSONException {
        // A finishing activity claims every action as handled without doing anything.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        // Hosts that are not a UniBaseAct are not given a progress indicator here, so every action
        // reports unhandled.
        if (cordova.getActivity() instanceof UniBaseAct) {
            if (action.equals("showProgress")) {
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
                // Other action names are unhandled.
                return false;
            }
            return true;
        }
        return false;
    }

}

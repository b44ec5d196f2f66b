/*
 * Cordova plugin that lets the page show or hide the native progress indicator of a UniBaseAct
 * host by running showProgress or hideProgress on the UI thread. For an unknown action, or when
 * the host activity is another type, it returns false and sends no callback.
 */
package com.brivazo.uni.hdp.plugins4uni.progress;

import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.UniBaseAct;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class UniProgressPlugin extends HDPBasePlugin {

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        // A finishing activity turns the call into a no-op reported as handled, so no progress
        // change is attempted on a closing screen.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }

        final boolean flag;
        // The cast inside each runnable relies on this check. Neither action sends a callback
        // result, so the page gets no confirmation either way.
        if (cordova.getActivity() instanceof UniBaseAct) {
            if (action.equals("showProgress")) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((UniBaseAct) cordova.getActivity()).showProgress();
                    }
                });
                flag = true;
            } else if (action.equals("hideProgress")) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((UniBaseAct) cordova.getActivity()).hideProgress();
                    }
                });
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }
}

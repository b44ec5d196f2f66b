/*
 * Lets H5 pages show or hide a native progress indicator owned by the host activity. `execute`
 * returns true without acting when the activity is finishing. Otherwise it acts only when the
 * activity is a `UniBaseContext`, posting `showProgress` or `hideProgress` to the UI thread.
 * Unknown actions, or any other activity type, return false, and no path sends a callback result.
 */
package com.brivazo.hdp.unihdpplugin;

import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.UniBaseContext;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 在native层显示进度条
 * 用法：
 * 1. window.hdp.invoke('progress', 'showProgress');
 * 2. window.hdp.invoke('progress', 'hideProgress');
 */
public class UNIProgressPlugin extends HDPBasePlugin {

    @Override
    public boolean execute(final String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (cordova.getActivity().isFinishing()){
            return true;
        }

        boolean ret = true;
        // This `instanceof` check is what makes the casts inside both `Runnable`s valid.
        if (cordova.getActivity() instanceof UniBaseContext) {
            if (action.equals("showProgress")) {
                // The indicator is view work, so it is posted to the UI thread instead of running
                // on the plugin call thread.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((UniBaseContext) cordova.getActivity()).showProgress();
                    }
                });
            } else if (action.equals("hideProgress")) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((UniBaseContext) cordova.getActivity()).hideProgress();
                    }
                });
            } else {
                // An unrecognised action name falls here; the `UniBaseContext` check has already
                // passed.
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }
}

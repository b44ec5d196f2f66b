/*
 * Shows a native picker for an H5 page and returns the choice as Unix seconds. `execute` reads the
 * min, max and default time strings plus an optional mode through `getValue`. Mode "2" opens the
 * hour-and-minute selector; a missing mode or any other value opens the year-month-day selector. A
 * selection answers OK with seconds since the epoch, and cancelling answers ERROR with a
 * `UniPluginCancelResult`. Any other action returns true without a reply.
 */
package com.brivazo.hdp.unihdpplugin;

import android.content.DialogInterface;

import com.bellano.api.BaseApi;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.DatePickerDialogHelper;
import com.brivazo.uni.basebiz.hdp.UniPluginCancelResult;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供一个Native层的timepicker选择器
 * 用法：
 * 【新】 window.hdp.invoke("timepicker", "selectTime", '2013-08-25', '2019-10-20', '2015-05-01', 2, callbackId);
 * 【旧】 window.hdp.invoke("timepicker", "selectTime", '2013-08-25', '2019-10-20', '2015-05-01', callbackId);
 */
public class UNITimePlugin extends HDPBasePlugin {

    public static final String TIMER_ACTION = "selectTime";
    /**
     * The cast in `initialize` requires the host activity to be a `UniBaseAct`, or plugin setup
     * fails with `ClassCastException`.
     */
    public UniBaseAct activity;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activity = (UniBaseAct) cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);
        if (action.equals(TIMER_ACTION)) {


            // Missing arguments come back as null and are passed to the selector unchanged.
            String minTime = getValue(args, 0);
            String maxTime = getValue(args, 1);
            String defaultTime = getValue(args, 2);
            String timerSelectModel = getValue(args, 3);
            // For a digit, `equalsIgnoreCase` behaves like `equals`; only the exact string "2"
            // selects this branch.
            if (timerSelectModel != null && timerSelectModel.equalsIgnoreCase("2")) { /* 时分 */
                DatePickerDialogHelper.setTimerSelector(minTime, maxTime, defaultTime, activity.getFragmentManager(), new DatePickerDialogHelper.OnDataClickedListener() {
                    @Override
                    public void onDataSelected(int year, int month, int day, int hours, int minute) {
                        @SuppressWarnings("deprecation")
                        Date date = new Date(year - 1900, month, day, hours, minute);
                        // Milliseconds are truncated to whole seconds, e.g. 1500 ms becomes 1.
                        long time = date.getTime() / 1000;
                        PluginResult result = new PluginResult(PluginResult.Status.OK, time);
                        // Replies directly on the callback rather than through
                        // `sendCallbackContextResult`, unlike the cancel path.
                        callbackContext.sendPluginResult(result);
                    }
                }, true, new DialogInterface() {
                    @Override
                    public void cancel() {
                        try {
                            // Cancel sends the same fixed cancel payload in both branches.
                            sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi.getInstance().getGson().toJson(new UniPluginCancelResult("取消选择")))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
            } else { /* 年月日 */
                DatePickerDialogHelper.setTimerSelector(minTime, maxTime, defaultTime, activity.getFragmentManager(), new DatePickerDialogHelper.OnDataClickedListener() {

                    @Override
                    public void onDataSelected(int year, int month, int day, int hours, int minute) {
                        @SuppressWarnings("deprecation")
                        Date date = new Date(year - 1900, month, day);
                        long time = date.getTime() / 1000;
                        PluginResult result = new PluginResult(PluginResult.Status.OK, time);
                        callbackContext.sendPluginResult(result);
                    }
                }, false, new DialogInterface() {
                    @Override
                    public void cancel() {
                        try {
                            sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi.getInstance().getGson().toJson(new UniPluginCancelResult("取消选择")))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
            }
        }
        return true;
    }

    /**
     * Reads one argument as a string, yielding null when `args` is null, the index is out of
     * range, or the read fails.
     */
    private String getValue(JSONArray args, int index) {
        String value = null;
        if (null != args) {
            try {
                // An index equal to the length passes this check, but the `get` then throws; the
                // exception is caught and null is returned. For example, with `["2013-08-25"]` and
                // index 1, 1 ≤ 1, `get(1)` throws, and the result is null. A JSON null element
                // becomes the string "null".
                if (index <= args.length() && args.get(index) != null) {
                    value = args.get(index).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}

/*
 * Shows a native date picker for the selectTime action and returns the chosen moment to the web
 * caller as Unix seconds. Arguments are read by position as minimum, maximum and current date
 * text, plus a mode. Mode "2", matched case-insensitively, builds a picker whose result includes
 * hours and minutes. Any other or missing mode keeps only the date. Cancelling either picker sends
 * an ERROR result that carries a serialized UniPluginCancelResult.
 */
package com.brivazo.uni.hdp.plugins4uni.time;

import android.content.DialogInterface;

import com.bellano.api.BaseApi;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.DatePickerDialogHelper;
import com.brivazo.uni.hdp.UniWebActivity;
import com.brivazo.uni.hdp.helper.UniPluginCancelResult;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间选择插件
 */
public class UniTimeSelecterPlugin extends HDPBasePlugin {

    public static final String TIMER_ACTION = "selectTime";
    public UniBaseAct activity;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The cast requires the host activity to be a UniWebActivity; any other host throws
        // ClassCastException during initialization.
        activity = (UniWebActivity) cordova.getActivity();

    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);

        // Any other action leaves the callback unanswered, yet execute still returns true.
        if(action.equals(TIMER_ACTION)){
            // getValue returns null for missing positions, so a one-element args array passes null
            // for the maximum, the current date and the mode.
            String minSelDate = getValue(args,0);
            String maxSelDate = getValue(args,1);
            String curSelDate = getValue(args,2);
            String model = getValue(args,3);
            if(model != null && model.equalsIgnoreCase("2")){
                //带有时分的时间选择器
                DatePickerDialogHelper.setTimerSelector(minSelDate, maxSelDate, curSelDate, activity.getFragmentManager(), new DatePickerDialogHelper.OnDataClickedListener() {
                    @Override
                    public void onDataSelected(int year, int month, int day, int hours, int minutes) {
                        // Date's deprecated constructor counts years from 1900 and uses the
                        // default time zone. Dividing the milliseconds by 1000 truncates to whole
                        // seconds, so 2021, month 0 (January to Date), day 1, 08:30 becomes the
                        // local epoch second of that instant.
                        Date date = new Date(year - 1900,month,day,hours,minutes);
                        long timer = date.getTime()/1000;
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, timer);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                }, true, new DialogInterface() {
                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void cancel() {
                        // Builds the payload by serializing the cancel result with the shared Gson
                        // and reparsing it into a JSONObject. A parse failure is only logged, and
                        // then no reply is sent.
                        try {
                            sendCallbackContextResult(
                                    callbackContext,
                                    new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi
                                            .getInstance().getGson()
                                            .toJson(new UniPluginCancelResult("取消选择")))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }else {
                DatePickerDialogHelper.setTimerSelector(minSelDate, maxSelDate, curSelDate, activity.getFragmentManager(), new DatePickerDialogHelper.OnDataClickedListener() {
                    @Override
                    public void onDataSelected(int year, int month, int day, int hours, int minutes) {
                        // The listener's hours and minutes are ignored here, so the result is
                        // local midnight of the chosen day.
                        Date date = new Date(year - 1900,month,day);
                        long timer = date.getTime()/1000;
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, timer);
                        callbackContext.sendPluginResult(pluginResult);
                    }
                }, false, new DialogInterface() {
                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void cancel() {
                        // Sends the same cancel reply as the hour-and-minute picker.
                        try {
                            sendCallbackContextResult(
                                    callbackContext,
                                    new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi
                                            .getInstance().getGson()
                                            .toJson(new UniPluginCancelResult("取消选择")))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }

        return true;
    }

    /**
     * Returns the element's toString text. It returns null when the array is null or the index is
     * at or past its length; a JSONException from get is logged and also yields null.
     */
    private String getValue(JSONArray jsonArray,int index){
        String value = null;
        try {
            if(jsonArray != null && index < jsonArray.length() && jsonArray.get(index) != null){
                value = jsonArray.get(index).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }
}

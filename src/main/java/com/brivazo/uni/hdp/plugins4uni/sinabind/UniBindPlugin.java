/*
 * Cordova plugin for the "bind" and "unbind" actions. "bind" passes the activity saved in
 * initialize to ThirdAccountUtil.sinaBand and maps its success, failure and cancel callbacks to
 * plugin results. "unbind" calls ThirdAccountApi.getUnbindSina, and on success it also posts 4109
 * on the app event bus before returning the response as JSON. Errors go back as an ERROR result
 * carrying a UniPluginResult with code "1" and a message. Every action, unknown ones included,
 * returns true, and answers only arrive later through the callbacks.
 */
package com.brivazo.uni.hdp.plugins4uni.sinabind;

import android.app.Activity;

import com.google.gson.Gson;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.common.api.ThirdAccountApi;
import com.brivazo.uni.basebiz.common.utils.ThirdAccountUtil;
import com.brivazo.uni.hdp.helper.UniPluginResult;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定插件
 */
public class UniBindPlugin extends HDPBasePlugin {

    /**
     * Resolves to "UniBindPluginevent_bind_sina_event": the simple class name followed directly by
     * the suffix, with no separator.
     */
    public static final String EVENT_BIND_SINA_EVENT = UniBindPlugin.class.getSimpleName() + "event_bind_sina_event";
    /**
     * Captured once in initialize, so execute must not run before it; bind uses this reference
     * rather than calling cordova.getActivity() again.
     */
    private Activity activity;
    private static final String VALNORIX_APPID = "appid";
    private CallbackContext callbackContext;

    public UniBindPlugin() {
        super();
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.activity = cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);
        // "bind" is matched case-sensitively, while "unbind" below ignores case.
        if (action.equals("bind")) {
            final Gson gson = new Gson();

            ThirdAccountUtil.getInstance().sinaBand(activity, new ThirdAccountUtil.ThirdAccountInterface() {
                @Override
                public void onSinaBindSuccess(String msg) {
                    // Success passes the message through as a plain string result, unlike the JSON
                    // objects sent on the other paths.
                    sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, msg));
                }

                @Override
                public void onSinaBindFailed(String msg) {
                    try {
                        sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(gson.toJson(new UniPluginResult("1", msg)))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSinaBindCanceled() {
                    try {
                        // Cancel reuses the failure shape with a fixed message, so the page sees
                        // the same code "1" for both outcomes.
                        sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(gson.toJson(new UniPluginResult("1", "canceled by user")))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (action.equalsIgnoreCase("unbind")) {
            final Gson gson = new Gson();

            ThirdAccountApi.getUnbindSina(new UICallback<MGBaseData>() {
                @Override
                public void onSuccess(MGBaseData mgBaseData) {
                    // The bus event is posted before the page is answered, and it is posted even
                    // if building the JSON reply below fails.
                    BusUtil.getBus().post(4109);
                    try {
                        // The whole response object is serialized by Gson and rebuilt as a
                        // JSONObject. A JSONException here is only printed, which leaves the page
                        // without an answer.
                        sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, new JSONObject(gson.toJson(mgBaseData))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    try {
                        sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(gson.toJson(new UniPluginResult("1", s)))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return true;
    }
}

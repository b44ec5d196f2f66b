/*
 * Opens a native page from H5 by URI and can hand a result back later. Both actions take the URI
 * as the first argument and an optional data string as the second. "startPageForResult" launches
 * with `PAGE_PLUGIN_REQ_CODE`, while "startPageWithParam" launches without a request code. Either
 * action publishes this plugin in the static `instance` and keeps the callback, so code in the
 * opened page's flow can call `getInstance().sendResult` to answer the H5 callback. `onDestroy`
 * clears the callback, the activity and the static reference.
 */
package com.brivazo.hdp.unihdpplugin;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用与启动一个新的Android Activity，且做数据交互
 * 用法：
 * 【支持数据交互】window.hdp.invoke('startPage', 'startPageForResult', 'uniapp://items/list', '{"key":"value1", "key2":3.34}', callbackid);
 * 只做跳转：window.hdp.invoke('startPage', 'startPageWithParam', 'uniapp://items/list', '{"key":"value1", "key2":3.34}');
 *
 */
public class UNIStartPagePlugin extends HDPBasePlugin {
    private Activity activityContext;
    /**
     * Masking with `0x111` keeps only bits 0, 4 and 8. The code is therefore one of 0, 1, 16, 17,
     * 256, 257, 272 or 273, always non-negative.
     */
    public static final int PAGE_PLUGIN_REQ_CODE = UNIStartPagePlugin.class.hashCode() & 0x111;
    private CallbackContext callbackContext;

    /**
     * Returns null before any page has been started through this plugin, or after `onDestroy`.
     */
    public static @Nullable
    UNIStartPagePlugin getInstance() {
        return instance;
    }

    public static UNIStartPagePlugin instance;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activityContext = cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray rawArgs, CallbackContext callbackContext) throws JSONException {
        boolean ret = true;
        super.execute(action, rawArgs, callbackContext);
        if (action != null && (action.equals("startPageForResult")||action.equals("startPageWithParam"))) {
            // The most recent plugin to start a page replaces any earlier one as the target for
            // `sendResult`.
            instance = UNIStartPagePlugin.this;
            this.callbackContext = callbackContext;
            Gson gson = new Gson();
            if (action.equals("startPageForResult")) {
                // `get(0)` throws `JSONException` when no URI is given, and it propagates out of
                // `execute`.
                String pageUri = rawArgs.get(0).toString();
                String pageData = "";
                // The page data defaults to "" when only the URI is passed.
                if (rawArgs.length()>1) {
                    pageData = rawArgs.get(1).toString();
                }
                Uni2Act.toUriActForResult(activityContext, pageUri, pageData, PAGE_PLUGIN_REQ_CODE, true);
            } else if(action.equals("startPageWithParam")) {
                String pageUri = rawArgs.get(0).toString();
                String pageData = "";
                if (rawArgs.length()>1) {
                    pageData = rawArgs.get(1).toString();
                }
                Uni2Act.toUriAct(activityContext, pageUri, pageData, true);
            }
        } else {
            // A null action or any other name returns false without a reply.
            ret = false;
        }
        return ret;
    }

    /**
     * 由跳转的Activity将结果返回进H5页面；
     *
     * @param jsonString JSON对象或数组格式的结果
     */
    public void sendResult(String jsonString) {
        // Results that arrive after `onDestroy`, or before any start action, are ignored.
        if (callbackContext != null) {
            Object jsonValue = null;
            try {
                // Only a top-level object or array is sent back. For example, "{\"a\":1}" replies
                // OK with that object, while "42" or a plain string sends nothing. Parse errors
                // are only logged.
                jsonValue = new JSONTokener(jsonString).nextValue();
                if (jsonValue instanceof JSONObject) {
                    JSONObject json = (JSONObject)jsonValue;
                    sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, json));
                } else if (jsonValue instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray)jsonValue;
                    sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, jsonArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference makes `getInstance()` return null, so later results are no
        // longer delivered to this plugin.
        callbackContext = null;
        activityContext = null;
        instance = null;
        super.onDestroy();
    }
}

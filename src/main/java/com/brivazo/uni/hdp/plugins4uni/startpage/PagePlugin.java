/*
 * Bridges two web actions to native page navigation: startPageForResult opens a URI-routed page
 * and expects a result, while startPageWithParam opens one without expecting a result. Both read a
 * URI from args[0] and an optional parameter string from args[1], which defaults to empty.
 * Handling either action stores this plugin in a static field and keeps its callback, so a later
 * sendResult call can deliver a JSON reply to the web caller. onDestroy clears all three
 * references.
 */
package com.brivazo.uni.hdp.plugins4uni.startpage;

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

public class PagePlugin extends HDPBasePlugin {

    /**
     * Masking the class hash with 0x111 keeps only bits 0, 4 and 8, so the request code is always
     * one of 0, 1, 16, 17, 256, 257, 272 or 273.
     */
    public static final int PAGE_PLUGIN_REQ_CODE = PagePlugin.class.hashCode() & 0x111;

    private Activity mActivity;
    private CallbackContext mCallbackContext;

    /**
     * Set on each handled start action and cleared in onDestroy, so getInstance returns null
     * before the first action and after destruction.
     */
    public static PagePlugin instance;

    @Nullable
    public static PagePlugin getInstance() {
        return instance;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mActivity = cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);
        boolean result = true;
        // A null or unknown action returns false and leaves the stored instance and callback
        // unchanged.
        if (action != null && (action.equals("startPageForResult") || action.equals("startPageWithParam"))) {
            instance = this;
            mCallbackContext = callbackContext;
            Gson gson = new Gson();

            if (action.equals("startPageForResult")) {
                // args.get(0) throws JSONException on an empty array, and that exception
                // propagates out of execute.
                String uri = args.get(0).toString();
                String param = "";
                if (args.length() > 1) {
                    param = args.get(1).toString();
                }
                Uni2Act.toUriActForResult(mActivity, uri, param, PAGE_PLUGIN_REQ_CODE, true);
            } else if (action.equals("startPageWithParam")) {
                String uri = args.get(0).toString();
                String param = "";
                if (args.length() > 1) {
                    param = args.get(1).toString();
                }
                Uni2Act.toUriAct(mActivity, uri, param, true);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Parses the text as one JSON value and replies OK only when it is an object or an array. A
     * bare string or number sends nothing, and malformed text is only logged. Nothing happens when
     * no start action has stored a callback, or after onDestroy.
     */
    public void sendResult(String result){
        if(mCallbackContext != null){
            Object responseObj;
            try {
                responseObj = new JSONTokener(result).nextValue();
                if (responseObj instanceof JSONObject) {
                    JSONObject respJSONObj = (JSONObject) responseObj;
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
                            respJSONObj);
                    sendCallbackContextResult(mCallbackContext, pluginResult);
                } else if (responseObj instanceof JSONArray) {
                    JSONArray respJSONArray = (JSONArray) responseObj;
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
                            respJSONArray);
                    sendCallbackContextResult(mCallbackContext, pluginResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        mCallbackContext = null;
        mActivity = null;
        instance = null;

        super.onDestroy();
    }
}

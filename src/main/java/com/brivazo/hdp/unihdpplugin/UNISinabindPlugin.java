/*
 * Lets an H5 page bind or unbind a Sina account and receive the outcome. "bind" hands the stored
 * activity to `ThirdAccountUtil.sinaBand`. Its callbacks map to OK with the account name on
 * success, or ERROR with a `UniPluginResult` carrying code "1" on failure or cancel. "unbind"
 * calls `ThirdAccountApi.getUnbindSina`. On success it posts an integer on the event bus and then
 * replies with the response serialized by Gson; on failure it replies ERROR with code "1" and the
 * server message. Every action returns true, and unknown actions get no reply.
 */
package com.brivazo.hdp.unihdpplugin;

import android.app.Activity;

import com.google.gson.Gson;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.common.api.ThirdAccountApi;
import com.brivazo.uni.basebiz.common.utils.ThirdAccountUtil;
import com.brivazo.uni.basebiz.hdp.UniPluginResult;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行H5传递过了sina API依赖于HDPBasePlugin
 * 具体实现由ThirdAccountUtil处理；
 * H5调用插件的话，需要拿到插件的返回的结果
 * 使用示例：
 * mgj.invoke('sinabind', 'bind');
 */
public class UNISinabindPlugin extends HDPBasePlugin {

    /**
     * The value is the simple class name followed by the suffix, i.e.
     * "UNISinabindPluginevent_bind_sina_event".
     */
    public static final String EVENT_BIND_SINA_EVENT = UNISinabindPlugin.class.getSimpleName() + "event_bind_sina_event";
    private static final String VALNORIX_APPID = "appid";

    /**
     * Holds the activity captured in `initialize`; "bind" passes it to `ThirdAccountUtil`.
     */
    private Activity activityWeakReference;
    private CallbackContext callbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activityWeakReference = cordova.getActivity();
    }


    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);
        if (action.equals("bind")) {
            final Gson gson = new Gson();
            ThirdAccountUtil.getInstance().sinaBand(activityWeakReference, new ThirdAccountUtil.ThirdAccountInterface() {
                @Override
                public void onSinaBindSuccess(String sinaName) {
                    // Success replies with the bare account-name string, not a JSON object.
                    sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, sinaName));
                }

                @Override
                public void onSinaBindFailed(String msg) {
                    try {
                        // Failures are serialized with Gson and re-parsed into a `JSONObject`. If
                        // that parse throws, the exception is only logged and the page gets no
                        // reply.
                        sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(gson.toJson(new UniPluginResult("1", msg)))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSinaBindCanceled() {
                    try {
                        // Cancel uses the same code "1" as failure; only the fixed message tells
                        // them apart.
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
                    // The bus post happens before the page is answered, so native subscribers see
                    // it first.
                    BusUtil.getBus().post(4109);
                    try {
                        sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, new JSONObject(gson.toJson(mgBaseData))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    try {
                        // Only the server message is forwarded; `errorCode` is dropped.
                        sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(gson.toJson(new UniPluginResult("1", message)))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return true;
    }

}

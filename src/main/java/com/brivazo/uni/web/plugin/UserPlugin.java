/*
 * Exposes the user's session to the page through getUserInfo, login and logout. getUserInfo
 * answers at once; login and logout may finish later, so their callback is stored in a shared
 * field. A later login result arrives as an event-bus Intent in onEvent, which answers the stored
 * callback on StaticHandler's thread. The plugin subscribes to the bus in initialize and
 * unsubscribes in onDestroy.
 */
package com.brivazo.uni.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.brivazo.uni.R;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.StaticHandler;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.webplugins.MGBasePlugin;

/**
 * 用户的相关操作的一个插件
 * <p/>
 * 文件名：UserPlugin.java 包名：com.brivazo.uni.web.plugin
 */
public class UserPlugin extends MGBasePlugin {

    private static final String TAG = UserPlugin.class.getName();
    /**
     * Captured at initialize and used as the context for logout.
     */
    private Activity activityContext;

    /**
     * 异步回调
     */
    private CallbackContext callbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        //注册事件
        MGEvent.register(this);
        // Registering here lets the @Subscribe onEvent method receive login results for the
        // plugin's lifetime.
        activityContext = cordova.getActivity();
    }

    @Override
    public void onDestroy() {
        // A failure to unregister is logged and reported through MGVegetaGlass before the base
        // cleanup still runs.
        try {
            // 取消注册事件
            MGEvent.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> map = new HashMap<>();
            map.put("type", "UserPlugin");
            map.put("log", e.toString());
            MGVegetaGlass.instance().event("20002", map);
        }
        super.onDestroy();
    }

    /**
     * web接收Android端bus事件的分发
     *
     * @param intent 意图
     */
    @Subscribe
    public void onEvent(final Intent intent) {
        // Work is posted through StaticHandler, so the callback is answered there rather than on
        // the bus thread.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Events with no pending callback, for example a login started elsewhere, are
                // ignored.
                if (callbackContext != null && intent != null) {

                    // 登陆成功的消息
                    if (intent.getAction().equals("uni_web_event_login_success")) {

                        Gson gson = new Gson();
                        String userData =
                                gson.toJson(UniUserManager.getInstance(UniApp.sApp).getUserData());
                        // Login success sends the whole getUserData object as a JSON string,
                        // unlike getUserInfo, which sends only getResult() as a JSONObject.
                        PluginResult result = new PluginResult(PluginResult.Status.OK, userData);
                        sendCallbackContextResult(callbackContext, result);
                    }
                    //登陆失败的消息
                    else if (intent.getAction().equals("uni_web_event_login_fail")) {
                        PluginResult result = new PluginResult(PluginResult.Status.ERROR);
                        // This sends the result directly instead of through
                        // sendCallbackContextResult.
                        callbackContext.sendPluginResult(result);
                    }
                }
            }
        });
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        MGDebug.d("user execute");
        boolean ret = true;
        if (cordova.getActivity().isFinishing()) {
            return true;
        }

        if (action.equals("getUserInfo")) {
            // Without a session the page gets an ERROR result instead of user data.
            if (!UniUserManager.getInstance(UniApp.sApp).isLogin()) {
                PluginResult result = new PluginResult(PluginResult.Status.ERROR);
                sendCallbackContextResult(callbackContext, result);
            } else {
                Gson gson = new Gson();
                String userData = gson.toJson(UniUserManager.getInstance(UniApp.sApp).getUserData()
                                                            .getResult());
                // The result is parsed into a JSONObject so the page receives an object, not a
                // string.
                JSONObject object = new JSONObject(userData);
                PluginResult result = new PluginResult(PluginResult.Status.OK, object);
                sendCallbackContextResult(callbackContext, result);
            }
        } else if (action.equals("login")) {
            if (!UniUserManager.getInstance(UniApp.sApp).isLogin()) {
                // The callback is stored only when the login screen is opened; its answer comes
                // later through onEvent.
                Uni2Act.toLoginAct(cordova.getActivity());
                this.callbackContext = callbackContext;
            } else {
                UniToast.makeText(UniApp.sApp, R.string.already_login_notice, Toast.LENGTH_SHORT).show();
                // Already logged in: a notice is shown and the current user data is returned at
                // once as a JSON string.
                String userData = new Gson().toJson(UniUserManager.getInstance(UniApp.sApp).getUserData());
                sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, userData));
            }
        } else if (action.equals("logout")) {
            // Stored before logging out, because doLogout's listener answers through this field.
            this.callbackContext = callbackContext;
            if (UniUserManager.getInstance(UniApp.sApp).isLogin()) {
                doLogout();
            } else {
                // Logging out without a session is reported as ERROR after a notice.
                UniToast.makeText(UniApp.sApp, R.string.login_out_notice, Toast.LENGTH_SHORT).show();
                sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR));
            }

        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 退出登陆的操作
     */
    private void doLogout() {
        // The manager reports back through one of three callbacks, and each answers the stored
        // callback exactly once.
        UniUserManager.getInstance(activityContext).logout(new UniUserManager.OnLogoutNotifyListener() {
            @Override
            public void onLogoutCancel() {
                PluginResult result = new PluginResult(PluginResult.Status.ERROR);
                //cancel 和失败都属于PluginResult error
                callbackContext.sendPluginResult(result);
            }

            @Override
            public void onLogoutSuccess() {
                PluginResult result = new PluginResult(PluginResult.Status.OK);
                callbackContext.sendPluginResult(result);
            }

            @Override
            public void onLogoutFailed() {
                PluginResult result = new PluginResult(PluginResult.Status.ERROR);
                callbackContext.sendPluginResult(result);
            }
        });
    }

}

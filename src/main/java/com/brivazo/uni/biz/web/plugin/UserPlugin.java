/*
 * Bridges web pages to the user account through Cordova: a page can fetch the logged-in user's
 * data as JSON, start a login, or log out. Each execute call saves its CallbackContext in a field,
 * and every later asynchronous answer goes to whichever callback was saved last. These answers
 * come from the logout listener and from Otto bus events raised by the login screen. initialize
 * registers the plugin on the bus and onDestroy unregisters it, so login events reach onAction
 * only between those two calls. Bus events are re-posted through StaticHandler before any result
 * is sent.
 */
package com.brivazo.uni.biz.web.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.webplugins.MGBasePlugin;

public class UserPlugin extends MGBasePlugin {

    private final static String TAG = UserPlugin.class.getName();
    /**
     * Taken from Cordova in initialize; loginCanceldResult uses it only to look up a localized
     * string.
     */
    private Activity activityContext;
    /**
     * Null until the first execute call on a live activity; each such call replaces it, so a
     * pending login or logout answers the newest caller.
     */
    private CallbackContext callbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activityContext = cordova.getActivity();
        // Registration lets the @Subscribe method onAction receive Integer events posted on the
        // shared bus.
        BusUtil.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        // Otto throws IllegalArgumentException when unregistering an object that is not
        // registered; catching it keeps super.onDestroy reachable.
        try {
            BusUtil.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only getUserInfo and the logout-while-logged-out case answer inside this call; the other
     * login and logout paths answer later through listeners or bus events.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        MGDebug.d("user execute");
        // Actions are reported as handled while the activity is finishing
        boolean result = true;
        if (!cordova.getActivity().isFinishing()) {
            // Saved even for unrecognized actions, because later replies read the field rather
            // than the parameter.
            this.callbackContext = callbackContext;
            if (action.equals("getUserInfo")) {
                PluginResult pluginResult;
                if (UniUserManager.getInstance().isLogin()) {
                    Gson gson = new Gson();
                    // Gson turns the user result object into JSON text, which is parsed again
                    // because PluginResult takes an org.json object; a parse failure throws
                    // JSONException out of execute.
                    String jsonString = gson.toJson(UniUserManager.getInstance().getUniUserData().getResult());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);
                    sendCallbackContextResult(callbackContext, pluginResult);
                } else {
                    // No user is logged in, so the page gets an ERROR result with no payload.
                    pluginResult = new PluginResult(PluginResult.Status.ERROR);
                    sendCallbackContextResult(callbackContext, pluginResult);
                }
            } else if (action.equals("login")) {
                if (UniUserManager.getInstance().isLogin()) {
                    // Already logged in: the page gets the user id at once and the login screen is
                    // not opened.
                    loginSuccessResult();
                } else {
                    // The answer comes later, when the login screen posts a cancel or success
                    // action that onAction handles.
                    Uni2Act.toLoginAct(cordova.getActivity());
                }
            } else if (action.equals("logout")) {
                if (UniUserManager.getInstance().isLogin()) {
                    doLogout();
                } else {
                    // When nobody is logged in, a toast is shown and an error is sent.
                    PinkToast.makeText(cordova.getActivity(), R.string.u_biz_login_out_notice, Toast.LENGTH_SHORT).show();
                    sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR));
                }
            } else {
                // Returning false tells Cordova that the action name is unknown.
                result = false;
            }
        }

        return result;
    }


    /**
     * Each of the three outcomes sends one result to the saved callback: OK on success, and ERROR
     * on cancel or failure.
     */
    private void doLogout() {
        UniUserManager.getInstance().logout(new UniUserManager.OnLogoutNotifyListener() {

            @Override
            public void onLogoutCancel() {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR);
                callbackContext.sendPluginResult(pluginResult);
            }

            @Override
            public void onLogoutSuccess() {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                callbackContext.sendPluginResult(pluginResult);
            }

            @Override
            public void onLogoutFailed() {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR);
                callbackContext.sendPluginResult(pluginResult);
            }
        });
    }

    /**
     * Integers other than the three login actions are ignored; the work is posted through
     * StaticHandler instead of running on the thread that posted the bus event.
     */
    @Subscribe
    public void onAction(final Integer action) {
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 4132: login canceled; 4098 / 4110: login succeeded
                if (action.intValue() == BusData.ACTION_LOGIN_CANCEL) {
                    loginCanceldResult();
                } else if (action.intValue() == BusData.ACTION_LOGIN_SUCCESS || action.intValue() == BusData.ACTION_IDENTITY_SELECTED) {
                    loginSuccessResult();
                }
            }
        });
    }

    /**
     * Sends OK with the user id string; if the id is null or empty, nothing is sent and the page's
     * callback stays waiting.
     */
    private void loginSuccessResult() {
        String userId = UniUserManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            PluginResult loginSuccessedResult = new PluginResult(PluginResult.Status.OK, userId);
            callbackContext.sendPluginResult(loginSuccessedResult);
        }
    }

    /**
     * Sends ERROR carrying the localized cancel message, so the page can tell a cancel apart from
     * the payload-free errors used elsewhere.
     */
    private void loginCanceldResult() {
        String errorInfo = activityContext.getString(R.string.u_biz_plugin_user_login_canceled);
        PluginResult loginCanceledResult = new PluginResult(PluginResult.Status.ERROR, errorInfo);
        callbackContext.sendPluginResult(loginCanceledResult);
    }
}

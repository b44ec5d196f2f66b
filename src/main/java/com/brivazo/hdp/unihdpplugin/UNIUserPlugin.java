/*
 * Cordova plugin giving a web page user actions: read the user's data, log in, and log out. Each
 * execute call stores its callback context, and all later answers go to that field. A login
 * started here does not answer at once. The login screen is opened, and the reply comes from
 * onAction, which listens on an Otto bus the plugin joins in initialize and leaves in onDestroy.
 * Logout is delegated to UniUserManager, whose listener reports cancel, success or failure back to
 * the page.
 */
package com.brivazo.hdp.unihdpplugin;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.bellano.view.PinkToast;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hdp.unihdpplugin.uniuser.R;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UNIUserPlugin extends HDPBasePlugin {

    private static final String TAG = UNIUserPlugin.class.getName();
    private CallbackContext callbackContext;
    //plugin中持有的activity，可能会有内存泄漏
    private Activity activityContext;

    public UNIUserPlugin() {
        super();
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activityContext = cordova.getActivity();
        // Registration is posted to StaticHandler instead of done inline, so bus events posted
        // before the runnable runs do not reach this plugin.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BusUtil.getBus().register(UNIUserPlugin.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        try {
            // Otto throws when unregistering an object that is not registered, for example one
            // destroyed before the posted registration ran. The catch keeps super.onDestroy
            // reachable.
            BusUtil.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        MGDebug.d("user execute");
        // While the activity is finishing, the call counts as handled but sends no result and
        // leaves the stored callback unchanged.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        this.callbackContext = callbackContext;
        boolean result = false;
        if (action.equals("getUserInfo")) {
            if (UniUserManager.getInstance().isLogin()) {
                Gson gson = new Gson();
                // The user data result is turned into JSON by Gson and re-parsed, so the page
                // receives it as an object.
                String content_json = gson.toJson(UniUserManager.getInstance().getUniUserData().getResult());

                JSONObject jsonObject = new JSONObject(content_json);
                PluginResult plgRet = new PluginResult(PluginResult.Status.OK, jsonObject);
                sendCallbackContextResult(callbackContext, plgRet);
            } else {
                PluginResult plgRet = new PluginResult(PluginResult.Status.ERROR);
                sendCallbackContextResult(callbackContext, plgRet);
            }
            result = true;
        } else if (action.equals("login")) {

            // Already logged in answers OK with the user id at once. Otherwise only the login
            // screen opens, and the reply arrives later through onAction.
            if (UniUserManager.getInstance().isLogin()) {
                loginSuccessResult();
            } else {
                Uni2Act.toLoginAct(cordova.getActivity());
            }
            result = true;
        } else if (action.equals("logout")) {
            if (UniUserManager.getInstance().isLogin()) {
                doLogout();
            } else {
                // Not logged in: a toast is shown and ERROR is sent without a message.
                PinkToast.makeText(cordova.getActivity(), R.string.u_hdp_login_out_notice, Toast.LENGTH_SHORT).show();
                sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR));
            }
            result = true;
        }
        // Stays false for any unrecognized action, so Cordova reports it as unknown.
        return result;
    }

    private void doLogout() {
        // Each listener callback reads the callbackContext field when it fires. If another execute
        // runs before logout finishes, the result goes to that newer context.
        UniUserManager.getInstance().logout(new UniUserManager.OnLogoutNotifyListener() {
            @Override
            public void onLogoutCancel() {
                PluginResult plgRet = new PluginResult(PluginResult.Status.ERROR);
                callbackContext.sendPluginResult(plgRet);
            }

            @Override
            public void onLogoutSuccess() {
                PluginResult plgRet = new PluginResult(PluginResult.Status.OK);
                callbackContext.sendPluginResult(plgRet);
            }

            @Override
            public void onLogoutFailed() {
                PluginResult plgRet = new PluginResult(PluginResult.Status.ERROR);
                callbackContext.sendPluginResult(plgRet);
            }

        });
    }

    @Subscribe
    public void onAction(final Integer action) {
        StaticHandler.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // 尚未执行过插件调用时没有可回调的对象
                if (callbackContext == null) {
                    return;
                }
                if (action == 4132) {
                    loginCanceledResult();
                } else if (action == 4098 || action == 4110) {
                    loginSuccessResult();
                }
            }
        });
    }

    private void loginSuccessResult() {
        String userId = UniUserManager.getInstance().getUserId();
        // With an empty user id nothing is sent, so the login callback stays pending.
        if (!TextUtils.isEmpty(userId)) {
            PluginResult plgRet = new PluginResult(PluginResult.Status.OK, userId);
            callbackContext.sendPluginResult(plgRet);
        }
    }

    private void loginCanceledResult() {
        // The ERROR result carries a localized message string read from the activity's resources.
        PluginResult plgRet = new PluginResult(PluginResult.Status.ERROR, activityContext.getString(R.string.u_hdp_plugin_user_login_canceled));
        callbackContext.sendPluginResult(plgRet);
    }
}

/*
 * Cordova plugin that lets the web page read user info, start a login or log out. Each execute
 * call on a live activity stores its CallbackContext in a field. Direct answers, logout outcomes
 * and later Otto bus events all reply through that stored context. initialize posts the bus
 * registration to StaticHandler, and onDestroy undoes it. Login results often arrive this way:
 * execute opens the login screen, and onAction answers once the bus reports the outcome.
 */
package com.brivazo.uni.hdp.plugins4uni.user;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.bellano.view.PinkToast;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.hdp.R;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniUserPlugin extends HDPBasePlugin {

	private static final String TAG = UniUserPlugin.class.getName();
	/**
	 * Always the context of the most recent execute call, so a newer call takes over any reply
	 * still pending for an older one.
	 */
	private CallbackContext callbackContext;
	/**
	 * Kept from initialize so loginCanceledResult can load its message text.
	 */
	private Activity activityContext;
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		activityContext = cordova.getActivity();
		// Registration is deferred to a StaticHandler post, so onAction receives no events until
		// that runnable has run.
		StaticHandler.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				BusUtil.getBus().register(UniUserPlugin.this);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Otto's unregister throws IllegalArgumentException for an object that is not registered,
		// such as when onDestroy runs before the posted registration; the catch swallows it.
		try {
            BusUtil.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
		super.onDestroy();
	}

	@Override
	public boolean execute(String action, JSONArray args,final CallbackContext callbackContext)
			throws JSONException {
		MGDebug.d("user execute");
		boolean ret = true;
		
		// On a finishing activity nothing is stored or answered, and ret stays true, so even an
		// unknown action reports as handled.
		if (!cordova.getActivity().isFinishing()) {
			this.callbackContext = callbackContext;
			if (action.equals("getUserInfo")) {
				if (UniUserManager.getInstance().isLogin()) {
					Gson gson = new Gson();
					// The user result goes through Gson to a JSON string and is then parsed into a
					// JSONObject, so the OK reply carries a JSON object rather than a string.
					String json = gson.toJson(UniUserManager.getInstance().getUniUserData().getResult());
					JSONObject jsonObject = new JSONObject(json);
					PluginResult result = new PluginResult(PluginResult.Status.OK ,jsonObject);
					sendCallbackContextResult(callbackContext, result);
				}else{
					PluginResult result = new PluginResult(PluginResult.Status.ERROR );
					sendCallbackContextResult(callbackContext, result);
				}
            } else if (action.equals("login")) {
            	// When the user is already logged in, the reply is immediate; otherwise the login
            	// screen opens and onAction replies later.
            	if (UniUserManager.getInstance().isLogin()) {
            		loginSuccessResult();
            	}else {
            		Uni2Act.toLoginAct(cordova.getActivity());
            	}
                
            } else if (action.equals("logout")) {
            	if (UniUserManager.getInstance().isLogin()) {
            		doLogout();
            	}else {
            		// Logging out while already logged out shows a toast and answers an error.
            		PinkToast.makeText(cordova.getActivity(), R.string.u_hdp_login_out_notice, Toast.LENGTH_SHORT).show();
            		sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR));
            	}
            } else {
                // false tells Cordova the action name is not handled by this plugin.
                ret = false;
            }
			
		}
		return ret;
	}

	/**
	 * Each of the three logout outcomes replies once on the stored context: success with OK,
	 * failure or cancel with ERROR.
	 */
	private void doLogout(){
		UniUserManager.getInstance().logout(new UniUserManager.OnLogoutNotifyListener() {
			
			@Override
			public void onLogoutSuccess() {
				PluginResult result = new PluginResult(PluginResult.Status.OK );
                callbackContext.sendPluginResult(result);
			}
			
			@Override
			public void onLogoutFailed() {
				PluginResult result = new PluginResult(PluginResult.Status.ERROR );
                callbackContext.sendPluginResult(result);
			}
			
			@Override
			public void onLogoutCancel() {
				PluginResult result = new PluginResult(PluginResult.Status.ERROR );
                callbackContext.sendPluginResult(result);
			}
		});
	}

	/**
	 * Receives Integer events from the bus and handles them in a StaticHandler post. For example,
	 * 4132 sends ERROR with the canceled text, and 4098 sends OK with the user id. Any other value
	 * sends nothing.
	 */
	@Subscribe
	public void onAction(final Integer action) {

		StaticHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// 4132: login canceled; 4098 / 4110: login / user update
				if (action.intValue() == 4132) {
					loginCanceledResult();
				}else if (action.intValue() == 4098 || action.intValue() == 4110) {

					loginSuccessResult();
				}
			}
		});

	}

	/**
	 * Replies OK with the user id only when the id is non-empty. An empty id sends no reply, so
	 * the page keeps waiting.
	 */
	private void loginSuccessResult() {
		String  userId = UniUserManager.getInstance().getUserId();
		if (!TextUtils.isEmpty(userId)) {
			PluginResult result = new PluginResult(PluginResult.Status.OK,userId);
			callbackContext.sendPluginResult(result);
		}

	}

	private void loginCanceledResult() {
		PluginResult result = new PluginResult(PluginResult.Status.ERROR,activityContext.getString(R.string.u_hdp_plugin_user_login_canceled));
		callbackContext.sendPluginResult(result);
	}

}

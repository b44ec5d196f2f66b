/*
 * Exposes a "shareItem" Cordova action that shows the share dialog for sharing info passed from
 * JavaScript and answers the call when the share finishes. execute parses the first argument into
 * UniSharingInfo and shows the dialog through a lazily created SharePluginHelper. The helper
 * reports back through the three listener methods here, each of which forwards a non-null result
 * to the stored callback; success also logs an analytics event.
 */
package com.brivazo.uni.biz.web.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.web.helper.SharePluginHelper;
import com.brivazo.uni.biz.web.plugin.data.UniSharingInfo;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import web.webplugins.MGBasePlugin;

/**分享插件*/
public class SharePlugin extends MGBasePlugin implements SharePluginHelper.SharePluginHelpListener {
	private static final String SHARE_ACTION = "shareItem";
	/**
	 * Replaced by each execute call that supplies a context, so results go to the latest such
	 * call.
	 */
	private CallbackContext mCallbackContext;
	private SharePluginHelper helper;
    private CordovaWebView cordovaWebView;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView)
		{
			super.initialize(cordova, webView);
            // Kept for shareAnalytic, which reads the current page URL from it.
            cordovaWebView = webView;
		}

    @Override
	public boolean execute(final String action, final JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		final Activity activity = cordova.getActivity();
		if (null != activity) {
			if(null != callbackContext){
				mCallbackContext = callbackContext;
			}
			/**分享*/
			if (action.equals(SHARE_ACTION)) {
				// A missing or empty argument array returns false before any dialog is shown.
				if(null == args || 0 == args.length()){
					return result;
				}
                /**初始化*/
                if(null == helper){
                    helper = new SharePluginHelper(cordova.getActivity());
                    helper.setSharePluginHelpListener(this);
                }
				Gson gson = new Gson();
				// args[0] must be a JSON string matching UniSharingInfo; malformed JSON makes Gson
				// throw out of execute.
				final UniSharingInfo sharingInfo = gson.fromJson(args.getString(0), UniSharingInfo.class);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Exceptions while showing the dialog send an error result to JavaScript.
						try {
							helper.showShareDialog(activity.getResources().getString(
									R.string.u_biz_share_with_friends),sharingInfo.getTitle(),sharingInfo.getContent(),sharingInfo.getLink(),sharingInfo.getImageUrl());
						} catch (Exception e) {
							sendCallbackContextResult(mCallbackContext, new PluginResult(PluginResult.Status.ERROR));
						}
					}
				});
			}

			// Any action other than shareItem also returns true while the activity exists.
			result = true;
		}
		return result;
	}

    private void shareAnalytic(String channel){
        // userId is sent as an empty string when no user id is known.
        String uid = "";
        if (!TextUtils.isEmpty(UniUserManager.getInstance()
                .getUserId())) {
            uid = UniUserManager.getInstance().getUserId();
        }
        String location = cordovaWebView.getUrl();
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("location",location);
        map.put("channel", channel);
        map.put("userId",uid);
        MGVegetaGlass.instance().event("5012",map);

    }
	@Override
	public void shareResultSuccess(PluginResult result,String channel) {
        shareAnalytic(channel);
		if(null != result){
			sendCallbackContextResult(mCallbackContext, result);
		}
	}

	@Override
	public void shareResultFailed(PluginResult result) {
		if(null != result){
			sendCallbackContextResult(mCallbackContext, result);
		}
	}

	@Override
	public void shareResultCancel(PluginResult result) {
		if(null != result){
			sendCallbackContextResult(mCallbackContext, result);
		}
	}
}

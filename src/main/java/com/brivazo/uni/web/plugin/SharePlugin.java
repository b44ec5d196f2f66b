/*
 * Handles the page's shareItem request by parsing the first argument as JSON into a UniSharingInfo
 * and showing a blurred share dialog on the UI thread with its title, content, link and image.
 * Failures while showing the dialog are reported as ERROR through the last stored callback.
 */
package com.brivazo.uni.web.plugin;

import android.app.Activity;

import com.google.gson.Gson;
import com.brivazo.uni.R;
import com.brivazo.uni.web.helper.SharePluginHelper;
import com.brivazo.uni.web.plugin.data.UniSharingInfo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import web.webplugins.MGBasePlugin;

/**
 * Web打开分享功能插件
 * <p>
 * 文件名：SharePlugin.java <br />
 * 包名：com.brivazo.uni.web.plugin <br />
 */
public class SharePlugin extends MGBasePlugin {

    /**
     * Created on the first share request and reused for every later one.
     */
    private SharePluginHelper helper;

    /**
     * 分享动作
     */
    private static final String SHARE_ACTION = "shareItem";

    /**
     * 异步回调
     */
    private CallbackContext mCallbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        boolean ret = false;
        final Activity activity = cordova.getActivity();
        if (activity != null) {
            // A null callback leaves the earlier one in place, so a later error still goes to the
            // last non-null callback.
            if (callbackContext != null) {
                mCallbackContext = callbackContext;
            }
            if (action.equals(SHARE_ACTION)) {
                // A shareItem call without arguments returns false, reporting the call as not
                // handled.
                if (args != null && args.length() != 0) {
                    if (helper == null) {
                        helper = new SharePluginHelper(cordova.getActivity());
                    }
                    Gson gson = new Gson();
                    // args[0] must be a JSON string whose fields Gson maps onto UniSharingInfo.
                    final UniSharingInfo sharingInfo = gson.fromJson(args.getString(0),
                                                                     UniSharingInfo.class);
                    // The dialog is built on the UI thread because execute does not run on it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The blur is drawn over the activity's layout_body view, so that
                                // view must exist in the current layout.
                                helper.showShareDialogWithBlur(
                                        activity.getResources()
                                                .getString(R.string.share_with_friends),
                                        sharingInfo.getTitle(), sharingInfo.getContent(),
                                        sharingInfo.getLink(), sharingInfo.getImageUrl(),
                                        activity, activity.findViewById(R.id.layout_body)
                                );
                            } catch (Exception e) {
                                // Any exception while building the dialog, including a null
                                // sharingInfo, becomes an ERROR result for the page.
                                sendCallbackContextResult(mCallbackContext, new PluginResult(PluginResult.Status.ERROR));
                            }
                        }
                    });
                } else {
                    return ret;
                }
            }
            // Any other action also returns true whenever an activity exists, even though nothing
            // was done for it.
            ret = true;
        }
        return ret;
    }
}

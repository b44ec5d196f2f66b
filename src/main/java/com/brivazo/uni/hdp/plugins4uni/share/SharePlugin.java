/*
 * Cordova plugin behind the "shareItem" action. It parses the first argument as JSON into
 * UniSharingInfo and asks a SharePluginHelper to show a share dialog on the UI thread. The plugin
 * registers itself as the helper's listener, so success, failure and cancel come back to the
 * methods at the bottom, and these answer the last stored callback context. A successful share
 * also sends an analytics event with the page URL, channel and user id. The helper and the
 * callback context persist in fields across calls.
 */
package com.brivazo.uni.hdp.plugins4uni.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.hdp.R;
import com.brivazo.uni.hdp.helper.SharePluginHelper;
import com.brivazo.uni.hdp.helper.UniPluginCancelResult;
import com.brivazo.uni.hdp.plugins4uni.share.data.UniSharingInfo;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享相关的功能,主要是对第三方的分享聚合
 */
public class SharePlugin extends HDPBasePlugin implements  SharePluginHelper.SharePluginHelpListener{

    /**
     * Kept from initialize because shareAnalytic reads the current page URL from it.
     */
    private CordovaWebView cordovaWebView;
    /**
     * Holds the callback from the latest execute. Every helper callback and the dialog cancel
     * listener answer this one, so when two shares overlap, both results go to whichever call came
     * last.
     */
    private CallbackContext mCallbackContext;
    private static final String SHARE_ACTION = "shareItem";

    public SharePlugin() {
        super();
    }

    /**
     * Created on the first share and reused on later ones.
     */
    private SharePluginHelper helper;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.cordovaWebView = webView;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean flag = false;
        // With no activity nothing happens and false is returned.
        final Activity activity = cordova.getActivity();
        if (activity != null) {
            if (callbackContext != null) {
                this.mCallbackContext = callbackContext;
            }

            if (action.equals(SHARE_ACTION)){
                if (null == args || args.length() == 0) {
                    return false;
                }

                // The helper is rebuilt if its listener was cleared, so the helper in use always
                // reports back to this plugin.
                if (this.helper == null || helper.getSharePluginHelpListener() == null) {
                    this.helper = new SharePluginHelper(this.cordova.getActivity());
                    helper.setSharePluginHelpListener(this);
                    // Dismissing the dialog answers with ERROR and a UniPluginCancelResult,
                    // serialized by Gson and rebuilt as a JSONObject.
                    helper.setSharePluginCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            try {
                                sendCallbackContextResult(mCallbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi.getInstance().getGson().toJson(new UniPluginCancelResult("取消选择")))));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                Gson gson = new Gson();
                // Malformed JSON makes Gson throw here, before any dialog is shown. Fields missing
                // from the JSON stay unset and go through the getters' StringUtil handling.
                final UniSharingInfo sharingInfo = gson.fromJson(args.getString(0), UniSharingInfo.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            helper.showShareDialog(activity.getResources().getString(R.string.u_hdp_share_with_friends),
                                    sharingInfo.getTitle(),
                                    sharingInfo.getContent(),
                                    sharingInfo.getLink(),
                                    sharingInfo.getImageUrl());
                        } catch (Exception e) {
                            sendCallbackContextResult(mCallbackContext, new PluginResult(PluginResult.Status.ERROR));
                        }
                    }
                });
            }
            // Reached for any action once an activity exists, so an unrecognised action still
            // returns true without a callback result.
            flag = true;
        }
        return flag;
    }


    private void shareAnalytic(String shareWay) {
        String uid = "";
        // The user id falls back to an empty string when the user manager reports none.
        if (!TextUtils.isEmpty(UniUserManager.getInstance().getUserId())) {
            uid = UniUserManager.getInstance().getUserId();
        }

        String location = cordovaWebView.getUrl();

        HashMap<String, Object> params = new HashMap<>();
        params.put("location", location);
        params.put("channel", shareWay);
        params.put("userId", uid);

        MGVegetaGlass.instance().event("5012", params);
    }

    @Override
    public void shareResultSuccess(PluginResult result, String channel) {
        shareAnalytic(channel);
        if (result != null){
            sendCallbackContextResult(mCallbackContext, result);
        }
    }

    @Override
    public void shareResultFailed(PluginResult result) {
        if (result != null){
            sendCallbackContextResult(mCallbackContext, result);
        }
    }

    @Override
    public void shareResultCancel(PluginResult result) {
        // The given result is only checked for null; the page always gets the same cancel payload
        // as a dialog dismissal.
        if (result != null){
            try {
                sendCallbackContextResult(mCallbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi.getInstance().getGson().toJson(new UniPluginCancelResult("取消选择")))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Bridges an H5 "shareItem" request to a native share dialog run by `SharePluginHelper`, and
 * reports the outcome back to the page. `execute` stores the latest callback and parses the first
 * argument as JSON into `UniSharingInfo`. It then builds the helper lazily, with this plugin as
 * the result listener plus a cancel listener, and shows the dialog on the UI thread. The helper
 * later calls back `shareResultSuccess`, `shareResultFailed` or `shareResultCancel`. Every reply
 * path goes through the single `mCallbackContext`, so a newer call replaces the callback that
 * earlier dialogs will answer.
 */
package com.brivazo.hdp.unihdpplugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hdp.unihdpplugin.data.UniSharingInfo;
import com.brivazo.uni.hdp.helper.SharePluginHelper;
import com.brivazo.hdp.unihdpplugin.unishare.R;
import com.brivazo.uni.basebiz.hdp.UniPluginCancelResult;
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
 * 分享的H5插件接入
 * 具体实现有SharePluginHelper处理具体逻辑
 * 用法：
 * window.hdp.invoke('share', 'shareItem', {'title':'分享的标题',
 'text':'分享的内容描述', 'link': 'http://share.example/xxxx', 'imgurl':'http://img.example/item.jpg'});
 */
public class UNISharePlugin extends HDPBasePlugin implements SharePluginHelper.SharePluginHelpListener {
    private static final String SHARE_ACTION = "shareItem";
    /**
     * This callback is shared by all outcome paths and is overwritten by each non-null callback
     * passed to `execute`.
     */
    private CallbackContext mCallbackContext;

    /**
     * Kept only so `shareAnalytic` can read the current page URL.
     */
    private CordovaWebView cordovaWebView;
    private SharePluginHelper helper;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        cordovaWebView =webView;
    }

    @Override
    public boolean execute(final String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        final Activity activity = cordova.getActivity();
        // With no activity the call fails before the callback is stored.
        if (activity == null) {
            return false;
        }
        // A null callback keeps the previously stored one.
        if (callbackContext != null) {
            mCallbackContext = callbackContext;
        }
        if (action.equals(SHARE_ACTION)) {
            // "shareItem" needs the JSON payload as its first argument.
            if (args == null || args.length() == 0) { /* 没有相关数据，返回 */
                return false;
            }
            // The helper is built once and reused; it is rebuilt only when missing or when its
            // result listener has been cleared.
            if ((null == helper)||(helper.getSharePluginHelpListener() == null)) {
                helper = new SharePluginHelper(cordova.getActivity());
                helper.setSharePluginHelpListener(this);
                helper.setSharePluginCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            // Dismissing the dialog without choosing a channel answers ERROR with
                            // a `UniPluginCancelResult`, serialized by Gson and re-parsed as a
                            // `JSONObject`.
                            sendCallbackContextResult(mCallbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi.getInstance().getGson().toJson(new UniPluginCancelResult("取消选择")))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            Gson gson = new Gson();
            // The payload's JSON keys are bound by Gson onto `UniSharingInfo`'s fields; its
            // getters feed the dialog below.
            final UniSharingInfo sharingInfo = gson.fromJson(args.getString(0), UniSharingInfo.class);
            // Any exception while showing the dialog is sent to the page as an ERROR result.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The dialog title comes from a string resource, while title, content,
                        // link and image URL come from the parsed payload.
                        helper.showShareDialog(activity.getResources().getString(R.string.u_hdp_share_with_friends),
                                sharingInfo.getTitle(),sharingInfo.getContent(),
                                sharingInfo.getLink(), sharingInfo.getImageUrl());
                    } catch (Exception e) {
                        sendCallbackContextResult(mCallbackContext, new PluginResult(PluginResult.Status.ERROR, e.toString()));
                    }
                }
            });
        }
        // Every action returns true, including unknown ones, which receive no result.
        return true;
    }

    private void shareAnalytic(String channel) {
        // The user id stays "" when the user manager reports an empty or null id.
        String userId = "";
        if (!TextUtils.isEmpty(UniUserManager.getInstance().getUserId())) {
            userId = UniUserManager.getInstance().getUserId();
        }
        // The event records the URL currently loaded in the web view, not the shared link.
        String location = cordovaWebView.getUrl();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("location", location);
        map.put("channel", channel);
        map.put("userId", userId);
        // The location, channel and user id map is posted under the fixed event id.
        MGVegetaGlass.instance().event("5012", map);
    }


    @Override
    public void shareResultSuccess(PluginResult pluginResult, String channel) {
        // Analytics is logged even when the helper passes a null result, in which case the page
        // gets no reply.
        shareAnalytic(channel);
        if (null != pluginResult) {
            sendCallbackContextResult(mCallbackContext, pluginResult);
        }
    }

    @Override
    public void shareResultFailed(PluginResult pluginResult) {
        // A null result from the helper means no reply is sent.
        if (null != pluginResult) {
            sendCallbackContextResult(mCallbackContext, pluginResult);
        }
    }

    @Override
    public void shareResultCancel(PluginResult pluginResult) {
        // The helper's result object is only null-checked; the page always receives the same
        // cancel payload as the dialog's cancel listener sends.
        if (null != pluginResult) {
            try {
                sendCallbackContextResult(mCallbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi.getInstance().getGson().toJson(new UniPluginCancelResult("取消选择")))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Cordova plugin that lets a web page start a post and follow its upload progress. The only action
 * parses the post details from the first argument into postInfo. If the user is logged in, it
 * opens the publish screen with those details. Otherwise it opens login and reports error "1". A
 * receiver registered in initialize handles each progress broadcast by reading the stored upload
 * status. Depending on that status, it runs the page's script with the progress filled in, or
 * finishes the stored callback with an error or a success. The receiver is unregistered in
 * onDestroy.
 */
package com.brivazo.hdp.unihdpplugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hdp.unihdpplugin.data.UniPluginTwitterPostInfo;
import com.brivazo.hdp.unihdpplugin.unitwitter.R;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.UniBizService;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.socks.library.KLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UNITwitterPlugin extends HDPBasePlugin {
    /**
     * Replaced on every execute call, so later progress results always go to the most recent
     * JavaScript caller.
     */
    private CallbackContext callbackContext;
    private UniBizService uniBizService;
    private static final String TWITTER_PLUGIN_ACTION = "postTwitter";
    private PublishReceiver receiver;
    //plugin中持有的activity，可能会有内存泄漏
    private Activity activityContext;
    /**
     * Null until the first post is parsed; setToPublish and loadJavaScriptFromString read it
     * afterwards.
     */
    private UniPluginTwitterPostInfo postInfo;

    /**
     * Gson serializes this by field name, so error payloads look like
     * {"errorCode":"3","errorMsg":"..."}, and renaming a field changes the key the page sees.
     */
    public class ResultInfoEntity {
        private String errorCode;
        private String errorMsg;

        public ResultInfoEntity(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    public UNITwitterPlugin() {
        super();
        uniBizService = (UniBizService) UniComServiceManager.getInstance().getComService("uni_com_service_biz");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Runs the activity capture and receiver registration only once per plugin instance, so a
        // repeated initialize does not register a second receiver.
        if (activityContext == null) {
            activityContext = cordova.getActivity();
            registerBroadcastReceiver();
        }
    }

    /*插件执行主要逻辑*/
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // Any other action returns false, which Cordova treats as an unknown action.
        if (action.equals(TWITTER_PLUGIN_ACTION)) {
            postTwitter(args);
        } else {
            return false;
        }
        return true;
    }

    /*
   * 解析发推参数，已登录时调起发布页
   * */
    private void postTwitter(JSONArray args) throws JSONException {
        // Returns without sending any result, so the JavaScript callback for this call stays
        // pending.
        if (args == null || args.length() == 0) {
            return;
        }
        Gson gson = new Gson();
        // Only the first argument is read; it must be a JSON string that maps onto the post info
        // fields.
        postInfo = gson.fromJson(args.getString(0), UniPluginTwitterPostInfo.class);

        //是否登录
        boolean isLoggedIn = UniUserManager.getInstance().isLogin();
        if (isLoggedIn) {
            setToPublish();
        } else {
            // Sends the failure right after opening login, so the page is not kept waiting for the
            // login to finish.
            Uni2Act.toLoginAct(cordova.getActivity());
            failedResult("1", cordova.getActivity().getString(R.string.u_hdp_plugin_unlogin));
        }
    }

    /**
     * 调起发布页
     * */
    private void setToPublish() {
        Intent intent = Uni2Act.getRouteLink(activityContext,"uni://publish");
        //设置publish是否立即选择
        intent.putExtra("transfer_pick_immediately_flag", true);
        intent.putExtra("twitter_post_content", postInfo.getTwitterContent());
        intent.putExtra("twitter_post_flag", postInfo.getTwitterFlag());
        activityContext.startActivity(intent);
    }

    /**
     * 接收发布进度广播的Receiver
     */
    public class PublishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A broadcast without the percentage key still triggers a status check, with
                    // -1 as the percentage.
                    double percentage = bundle.getDouble("progress_percentage_key", -1);
                    updateUploadStatus(percentage);
                }
            }
        }
    }

    private void registerBroadcastReceiver() {
        receiver = new PublishReceiver();
        IntentFilter filter = new IntentFilter("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
        // With no activity, the receiver object is created but never registered.
        if (activityContext != null) {
            activityContext.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered; catching it lets super.onDestroy still run.
            activityContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Status 2 or 6 forwards the broadcast percentage to the page. Status 3 fails with code "3".
     * Status 4 forces the page to "1.00" and then sends OK. Any other status does nothing. The
     * status comes from PublishStorageManager, not from the broadcast, so the broadcast only
     * triggers the check.
     */
    public void updateUploadStatus(double percentage) {
        PublishStorageManager publishStorageManager = PublishStorageManager.getInstance(activityContext);

        int progressType = publishStorageManager.getKeeperUploadStatus();
        KLog.d("update progressType:" + progressType);
        if (progressType == 2 || progressType == 6) {
            loadJavaScriptFromString(String.valueOf(percentage));
        } else if (progressType == 3) {
            failedResult("3", "发推失败~");
        } else if (progressType == 4) {
            loadJavaScriptFromString("1.00");
            successResult();
        }
    }

    private void failedResult(String errorCode, String errorMsg) {
        ResultInfoEntity resultInfoEntity = new ResultInfoEntity(errorCode, errorMsg);
        Gson gson = new Gson();
        String jsonString = gson.toJson(resultInfoEntity);
        // If the Gson output cannot be parsed back, the exception is only printed and no result is
        // sent.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, jsonObject);
            sendCallbackContextResult(callbackContext, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void successResult() {
        // OK without a payload; the page receives no data on success.
        PluginResult result = new PluginResult(PluginResult.Status.OK);
        sendCallbackContextResult(callbackContext, result);
    }

    /**
     * Every occurrence of the placeholder is replaced with the progress text. For example, script
     * "show(%p%)" with placeholder "%p%" and process "0.5" becomes "javascript:show(0.5)". An
     * empty placeholder runs the script unchanged. An empty script or a null postInfo runs
     * nothing.
     */
    private void loadJavaScriptFromString(String process) {
        if(postInfo != null){
            String runningScript = postInfo.getRunningScript();
            String placeHolder = postInfo.getPlaceHolder();
            if (!TextUtils.isEmpty(runningScript)) {
                if (!TextUtils.isEmpty(placeHolder)) {
                    runningScript = runningScript.replace(placeHolder, process);
                }
                String finalRunningScript = "javascript:" + runningScript;
                webView.loadUrl(finalRunningScript);
            }
        }
    }
}

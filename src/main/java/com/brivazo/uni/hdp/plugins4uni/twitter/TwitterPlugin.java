/*
 * Starts a post from the web page by opening the native publish screen, then streams upload
 * progress back into the page. execute keeps the latest callback and parses the post info.
 * Logged-in users get the publish screen; other users are sent to login and get an immediate
 * error. A broadcast receiver registered at initialization handles progress broadcasts. For each
 * one, the stored upload status decides whether to run the page's progress script, report failure
 * or report success. onDestroy unregisters the receiver.
 */
package com.brivazo.uni.hdp.plugins4uni.twitter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.common.manager.PublishDataKeeper;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.UniBizService;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.hdp.R;
import com.brivazo.uni.hdp.plugins4uni.twitter.data.UniPluginTwitterPostInfo;
import com.brivazo.uni.user.manager.UniUserManager;
import com.socks.library.KLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterPlugin extends HDPBasePlugin {
    private Activity activityContext;
    private PublishReceiver receiver;
    private static final String TWITTER_PLUGIN_ACTION = "postTwitter";
    private CallbackContext callbackContext;
    private UniPluginTwitterPostInfo postInfo;
    private UniBizService uniBizService;

    public TwitterPlugin() {

        // The biz service is looked up by its registry key once for each plugin instance.
        this.uniBizService = (UniBizService) UniComServiceManager.getInstance().getComService("uni_com_service_biz");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The null check stops a repeated initialize from registering a second receiver.
        if (activityContext == null) {
            activityContext = cordova.getActivity();
            registerBroadcastReceiver();
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        // The callback is stored before dispatch, so later progress and result replies go to the
        // most recent call, even one with an unknown action.
        this.callbackContext = callbackContext;
        if (action.equals(TWITTER_PLUGIN_ACTION)) {
            postTwitter(args);
        } else {
            result = false;
        }
        return result;
    }

    private void postTwitter(JSONArray args) throws JSONException {
        // A null or empty args array returns without any reply.
        if(args == null || args.length() == 0){
            return;
        }
        Gson gson = new Gson();
        // args[0] must be a JSON string of the post info. It stays in postInfo, where the progress
        // script and placeholder are later read from it.
        postInfo = gson.fromJson(args.getString(0), UniPluginTwitterPostInfo.class);
        if (UniUserManager.getInstance().isLogin()) {
            setToPublish();
        } else {
            Uni2Act.toLoginAct(cordova.getActivity());
            // Error code "1" is reported as soon as the login screen is launched.
            failedResult("1",cordova.getActivity().getString(R.string.u_hdp_plugin_unlogin));
        }
    }

    private void setToPublish() {
        // Opens the publish route, passing the post content and the post flag as intent extras.
        Intent intent = Uni2Act.getRouteLink(activityContext, "uni://publish");
        intent.putExtra("transfer_pick_immediately_flag", true);
        intent.putExtra("twitter_post_content", postInfo.getTwitterContent());
        intent.putExtra("twitter_post_flag", postInfo.getTwitterFlag());
        activityContext.startActivity(intent);
    }

    private void registerBroadcastReceiver() {
        receiver = new PublishReceiver();
        IntentFilter intentFilter = new IntentFilter("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
        if (activityContext != null) {
            activityContext.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. That case is only logged, so super.onDestroy still runs.
            activityContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public class PublishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A missing percentage extra arrives as -1 and is passed on unchanged.
                    double percentage = bundle.getDouble("progress_percentage_key", -1);
                    updateUploadStatus(percentage);
                }
            }
        }
    }

    /**
     * The percentage only feeds the script. The branch taken depends on the upload status read
     * from PublishStorageManager, and any status outside the four checked ones does nothing.
     */
    public void updateUploadStatus(double percentage) {
        PublishStorageManager publishStorageManager = PublishStorageManager.getInstance(activityContext);
        int progressType = publishStorageManager.getKeeperUploadStatus();
        KLog.d("update progressType:" + progressType);
        // 2 and 6: still in progress, 3: failed, 4: succeeded
        if (progressType == PublishDataKeeper.PROGRESS_TYPE_UPLOADING || progressType == PublishDataKeeper.PROGRESS_TYPE_KEY_SENDDING_UPLOADING_PROGRESS) {
            // String.valueOf turns a half-finished upload into the text "0.5".
            loadJavaScriptFromString(String.valueOf(percentage));
        } else if (progressType == PublishDataKeeper.PROGRESS_TYPE_FAILED) {
            failedResult("3","发推失败~");
        } else if (progressType == PublishDataKeeper.PROGRESS_TYPE_SUCCESS) {
            // Success first pushes "1.00" into the script, then replies OK with no payload.
            loadJavaScriptFromString("1.00");
            successResult();
        }
    }

    /**
     * Serializes the code and message into an object with errorCode and errorMsg keys via Gson,
     * reparses it as a JSONObject and replies ERROR. A parse failure is only logged.
     */
    private void failedResult(String errorCode,String errorMsg) {
        ResultInfoEntity resultInfoEntity = new ResultInfoEntity(errorCode,errorMsg);
        Gson gson = new Gson();
        String result = gson.toJson(resultInfoEntity);
        try {
            JSONObject jsonObject = new JSONObject(result);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, jsonObject);
            sendCallbackContextResult(callbackContext, pluginResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void successResult() {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
        sendCallbackContextResult(callbackContext, pluginResult);
    }

    /**
     * Nothing runs without post info or a non-empty script. Each occurrence of the placeholder is
     * replaced by the progress text. For example, script setProgress(P) with placeholder P and
     * progress 0.5 yields javascript:setProgress(0.5), which the web view loads. An empty
     * placeholder leaves the script unchanged.
     */
    private void loadJavaScriptFromString(String process) {
        if(postInfo == null){
            return;
        }
        String runningScript = postInfo.getRunningScript();
        String placeHolder = postInfo.getPlaceHolder();
        if (!TextUtils.isEmpty(runningScript)) {
            if(!TextUtils.isEmpty(placeHolder)) {
                runningScript = runningScript.replace(placeHolder, process);
            }
            String loadString = "javascript:" + runningScript;
            webView.loadUrl(loadString);
        }
    }

    /**
     * Error payload serialized by failedResult; its field names become the JSON keys the page
     * receives.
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

}

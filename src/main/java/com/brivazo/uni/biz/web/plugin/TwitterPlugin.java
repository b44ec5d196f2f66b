/*
 * Bridges a web page's "postTwitter" call to the native publish screen and reports upload progress
 * back to the page. execute keeps the latest callback context. postTwitter parses the first
 * argument into a post-info object, then either opens PublishAct or, when the user is logged out,
 * opens login and reports an error. A broadcast receiver registered in initialize listens for
 * publish progress broadcasts; each one makes updateUploadStatus read the status from
 * PublishStorageManager, run the page's script with the progress filled in, and at the end send an
 * error or success result to the stored callback. onDestroy unregisters the receiver.
 */
package com.brivazo.uni.biz.web.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.publish.PublishAct;
import com.brivazo.uni.biz.manager.PublishStorageManager;
import com.brivazo.uni.biz.web.plugin.data.UniPluginTwitterPostInfo;
import com.brivazo.uni.user.manager.UniUserManager;
import com.socks.library.KLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import web.webplugins.MGBasePlugin;

public class TwitterPlugin extends MGBasePlugin {

    /**
     * Only action name this plugin handles; any other action makes execute return false.
     */
    private static final String TWITTER_PLUGIN_ACTION = "postTwitter";
    private Activity activityContext;
    private PublishReceiver receiver;
    private PublishStorageManager mManager;
    private UniPluginTwitterPostInfo postInfo;
    /**
     * Overwritten by every execute call, so results from a later upload broadcast go to the most
     * recent caller's context.
     */
    private CallbackContext callbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Guarding on the null activity registers the receiver only once per plugin instance, even
        // if initialize runs again.
        if (activityContext == null) {
            activityContext = cordova.getActivity();
            registerBroadcastReceiver();
        }
        if (mManager == null) {
            mManager = PublishStorageManager.getInstance(activityContext);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws
            JSONException {

        // Stored before the action check so later asynchronous results, sent from the broadcast
        // receiver, have a context to report to.
        this.callbackContext = callbackContext;

        if (action.equals(TWITTER_PLUGIN_ACTION)) {
            postTwitter(args);
            return true;
        } else {
            return false;
        }

    }

    private void postTwitter(JSONArray args) throws JSONException {
        // Missing or empty arguments return silently, so no result is ever sent for this call.
        if (args == null || args.length() == 0) {
            return;
        } else {
            Gson gson = new Gson();
            // The first argument is a JSON string decoded with Gson; postInfo stays set afterwards
            // and supplies the script and placeholder used for progress updates.
            postInfo = gson.fromJson(args.getString(0), UniPluginTwitterPostInfo.class);
            if (UniUserManager.getInstance().isLogin()) {
                setToPublish();
            } else {
                // A logged-out user is sent to the login screen and the caller gets error code "1"
                // at once; nothing is published.
                Uni2Act.toLoginAct(cordova.getActivity());
                failedResult("1", cordova.getActivity().getString(R.string.u_biz_plugin_unlogin));
            }
        }

    }

    /**
     * Opens the publish screen with the post content and flag from the page, plus a true value
     * under "transfer_pick_immediately_flag".
     */
    private void setToPublish() {
        Intent intent = new Intent(activityContext, PublishAct.class);
        intent.putExtra("transfer_pick_immediately_flag", true);
        intent.putExtra("twitter_post_content", postInfo.getTwitterContent());
        intent.putExtra("twitter_post_flag", postInfo.getTwitterFlag());
        activityContext.startActivity(intent);
    }

    private void registerBroadcastReceiver() {
        receiver = new PublishReceiver();
        IntentFilter filter = new IntentFilter("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
        if (activityContext != null) {
            activityContext.registerReceiver(receiver, filter);
        }
    }

    public class PublishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the progress action is acted on, and only when the intent carries extras; their
            // contents are not read, because the status itself comes from PublishStorageManager.
            if (action.equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    updateUploadStatus();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; it is caught so super.onDestroy still runs.
            activityContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void updateUploadStatus() {
        int progressType = mManager.getKeeperUploadStatus();
        KLog.d("update progressType:" + progressType);
        // 2: uploading, 3: failed, 4: finished
        if (progressType == 2) {
            int progress = 0;
            if (mManager.getKeeperImages().size() != 0) {
                // Integer arithmetic truncates to a whole percent: 1 of 3 images uploaded gives
                // 100/3 = 33, later formatted as "0.33"; with no images progress stays 0.
                progress = mManager.getKeeperUploadedCount() * 100 / (mManager
                        .getKeeperImages().size());
            }
            // Progress is passed as a fraction with two decimals, using Locale.US so the decimal
            // separator is always a dot.
            loadJavaScriptFromString(String.format(Locale.US, "%.2f", progress / 100f));
        } else if (progressType == 3) {
            // Failure sends error code "3" with a fixed message.
            failedResult("3", "发推失败~");
        } else if (progressType == 4) {
            // Completion first pushes "1.00" to the page, then resolves the callback with OK.
            loadJavaScriptFromString("1.00");
            successResult();
        }
    }

    /**
     * Builds the error payload by serializing ResultInfoEntity with Gson and reparsing it as a
     * JSONObject with keys errorCode and errorMsg; if parsing fails no result is sent.
     */
    private void failedResult(String errorCode, String errorMsg) {
        ResultInfoEntity resultInfoEntity = new ResultInfoEntity(errorCode, errorMsg);
        Gson gson = new Gson();
        String jsonString = gson.toJson(resultInfoEntity);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            PluginResult mPlugin = new PluginResult(PluginResult.Status.ERROR, jsonObject);
            sendCallbackContextResult(callbackContext, mPlugin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void successResult() {
        PluginResult mPlugin = new PluginResult(PluginResult.Status.OK);
        sendCallbackContextResult(callbackContext, mPlugin);
    }

    /**
     * Runs the page-supplied script with every occurrence of the placeholder replaced by the
     * progress text; with an empty placeholder the script runs unchanged, and with no post info or
     * an empty script nothing runs. For example, script "setP(X)" with placeholder "X" and
     * progress "0.50" loads "javascript:setP(0.50)".
     */
    private void loadJavaScriptFromString(String process) {
        if (postInfo != null) {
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

    /**
     * Error payload whose two fields become the JSON keys of the error result.
     */
    public class ResultInfoEntity {

        private String errorCode;
        private String errorMsg;

        public ResultInfoEntity(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

    }

}

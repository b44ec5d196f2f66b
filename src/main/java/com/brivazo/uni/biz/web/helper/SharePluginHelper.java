/*
 * Shows the share dialog for the share plugin and turns share outcomes into Cordova PluginResult
 * objects for a registered listener. showShareDialog builds and shows the dialog. The three
 * ShareReultListener callbacks then map success to an OK result carrying the channel string, and
 * failure or cancel to an ERROR result whose payload is a JSON object built by buildPluginResult.
 * Without a listener set through setSharePluginHelpListener, the outcomes are dropped.
 */
package com.brivazo.uni.biz.web.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sharePlugin内部使用的辅助类
 */
public class SharePluginHelper implements ShareDialog.ShareReultListener{
    private Context context;
    private SharePluginHelpListener sharePluginHelpListener = null;
    private Gson gson = null;

    public SharePluginHelper(Context context){
        this.context = context;
    }
    public void showShareDialog(String title , String mTitle,String content,String link,String imgUrl){
        ShareDialog.Builder builder = null;
        builder = new ShareDialog.Builder(context);
        builder.setTitleText(title)
                .setShareTitle(mTitle)
                .setShareContent(content)
                .setShareLink(link)
                .setShareImgUrl(imgUrl)
                .setType(ShareDialog.SourceType.Unknow);
        Dialog shareDialog = builder.create();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        shareDialog.show();
    }

    /**
     * Serialized by Gson through its private fields, giving for example
     * {"status":"1","channel":"x"}; Gson leaves out a field whose value is null.
     */
    public class SharePluginResultInfo{
        //分享结果:1,失败，2,取消
        private String status;
        //分享目标源
        private String channel;
        public SharePluginResultInfo(String status,String channel){
            this.status = status;
            this.channel = channel;
        }
    }
    @Override
    public void shareResultSuccess(String channel) {
        if (null != sharePluginHelpListener) {
            // Success carries the bare channel string rather than a JSON object, unlike failure
            // and cancel.
            PluginResult result = new PluginResult(PluginResult.Status.OK,channel);
            sharePluginHelpListener.shareResultSuccess(result,channel);
        }
    }

    @Override
    public void shareResultFailed(String channel) {
        //1表示失败
        PluginResult result = buildPluginResult("1",channel);
        if (null != sharePluginHelpListener) {
            sharePluginHelpListener.shareResultFailed(result);
        }
    }

    @Override
    public void shareResultCancel(String channel) {
        //2表示取消
        PluginResult result = buildPluginResult("2",channel);
        if (null != sharePluginHelpListener) {
            sharePluginHelpListener.shareResultCancel(result);
        }
    }
    /**
     * Builds an ERROR result from the info object, which is turned into a JSON string by Gson and
     * then parsed into a JSONObject. If that parse throws, the exception is logged and null is
     * returned, and the listener receives the null as is.
     */
    private PluginResult buildPluginResult(String status,String channel){
        SharePluginResultInfo sharePluginResultInfo = new SharePluginResultInfo(status,channel);
        // The Gson instance is created on first use and reused afterwards.
        if (null == gson) {
            gson = new Gson();
        }
        String resultJsonStr = gson.toJson(sharePluginResultInfo);
       JSONObject object;
        PluginResult result = null;
        try {
            object = new JSONObject(resultJsonStr);
            result = new PluginResult(PluginResult.Status.ERROR,object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置分享结果回调监听
     * @param sharePluginHelpListener
     */
    public void setSharePluginHelpListener(SharePluginHelpListener sharePluginHelpListener){
        this.sharePluginHelpListener = sharePluginHelpListener;
    }

    public SharePluginHelpListener getSharePluginHelpListener(){
        return sharePluginHelpListener;
    }

    /**
     * SharePlugin implements this and forwards each non-null result to the JavaScript caller.
     */
    public interface SharePluginHelpListener{
        /**
         * 分享结果成功回调函数
         * @param result
         * @param channel
         */
        public void shareResultSuccess(PluginResult result,String channel);
        public void shareResultFailed(PluginResult result);
        public void shareResultCancel(PluginResult result);
    }

}

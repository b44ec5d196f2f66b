/*
 * Connects the share dialog to Cordova plugin callbacks. showShareDialog builds a ShareDialog with
 * this object as its result listener. The dialog's success, failure and cancel callbacks are
 * turned into PluginResults and passed to the optional SharePluginHelpListener. Success gives an
 * OK result carrying the channel string. Failure and cancel give an ERROR result whose JSON has
 * status "1" or "2" plus the channel. Set the cancel listener before calling showShareDialog,
 * because it is attached only when the dialog is built.
 */
package com.brivazo.uni.hdp.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePluginHelper implements ShareDialog.ShareReultListener
{
    private Context context;

    /**
     * When no listener is set, share results are dropped.
     */
    private SharePluginHelpListener sharePluginHelpListener = null;

    /**
     * Taken from BaseApi so result JSON is serialized with the app's shared Gson setup.
     */
    private Gson gson = null;

    public interface SharePluginHelpListener
    {
        public void shareResultCancel(PluginResult pluginResult);

        public void shareResultSuccess(PluginResult pluginResult, String channel);

        public void shareResultFailed(PluginResult pluginResult);
    }

    public SharePluginHelper(Context context)
    {
        this.context = context;
        gson = BaseApi.getInstance().getGson();
    }
    
    private DialogInterface.OnCancelListener onCancelListener = null;

    public void showShareDialog(String titleText, String shareTitle,
            String shareContent, String shareLink, String shareImgUrl)
    {
        ShareDialog.Builder shareDialogBuilder = new ShareDialog.Builder(context);
        shareDialogBuilder.setTitleText(titleText)
                .setShareTitle(shareTitle)
                .setShareContent(shareContent)
                .setShareLink(shareLink)
                .setShareImgUrl(shareImgUrl)
                .setType(ShareDialog.SourceType.Unknow)
                .setShareResultListener(this);
        Dialog shareDialog = shareDialogBuilder.create();
        
        // Read at show time; a listener set after this call does not reach a dialog already shown.
        if (onCancelListener!=null){
            shareDialog.setOnCancelListener(onCancelListener);
        }
        
        shareDialog.show();
    }

    @Override
    public void shareResultSuccess(String channel)
    {
        if (sharePluginHelpListener != null)
        {
            // Unlike failure and cancel, no result is built when no listener is set.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, channel);
            sharePluginHelpListener.shareResultSuccess(pluginResult, channel);
        }
    }

    @Override
    public void shareResultFailed(String channel)
    {
        // Built before the listener check, so the result is created even when nobody receives it.
        PluginResult pluginResult = buildPluginResult("1", channel);

        if (sharePluginHelpListener != null)
        {
            sharePluginHelpListener.shareResultFailed(pluginResult);
        }
    }

    @Override
    public void shareResultCancel(String channel)
    {
        PluginResult pluginResult = buildPluginResult("2", channel);

        if (sharePluginHelpListener != null)
        {
            sharePluginHelpListener.shareResultCancel(pluginResult);
        }
    }
    
    /**
     * Its channel and status fields make up the JSON body of error results.
     */
    public class SharePluginResultInfo
    {
        private String channel;
        private String status;
        
        /**
         * 1 error
         * 2 cancel
         * @param status
         * @param channel
         */
        public SharePluginResultInfo(String status, String channel)
        {
            this.status = status;
            this.channel = channel;
        }
    }

    /**
     * Serializes the info with Gson and re-parses it as a JSONObject; e.g. ("2", "x") gives an
     * ERROR result with status "2" and channel "x". A parse failure returns null, and listeners
     * then receive null.
     */
    private PluginResult buildPluginResult(String status, String channel)
    {
        PluginResult pluginResult = null;
        SharePluginResultInfo sharePluginResultInfo = new SharePluginResultInfo(status, channel);
        String res = gson.toJson(sharePluginResultInfo);
        
        try
        {
            JSONObject jsonObject = new JSONObject(res);
            pluginResult = new PluginResult(PluginResult.Status.ERROR,
                    jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return pluginResult;
    }

    public void setSharePluginCancelListener(DialogInterface.OnCancelListener listener)
    {
        onCancelListener = listener;
    }

    public SharePluginHelpListener getSharePluginHelpListener()
    {
        return sharePluginHelpListener;
    }

    public void setSharePluginHelpListener(
            SharePluginHelpListener sharePluginHelpListener)
    {
        this.sharePluginHelpListener = sharePluginHelpListener;
    }

}

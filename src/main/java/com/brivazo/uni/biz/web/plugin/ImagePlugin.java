/*
 * Lets a page pick a photo from the camera or the album, compresses it and uploads it, then
 * answers the JavaScript call with the server's reply. execute stores the CallbackContext and
 * shows a chooser. The picked image comes back later through handleImageFile or onImgCropDone,
 * called from outside through the static instance. It then flows through narrowBitmap (JPEG to a
 * cache file), updateImgComment (progress and upload callbacks) and updateImageUrl (the post).
 * Every outcome goes to the single stored callbackContext, so a second imageUpdate call before the
 * first finishes takes over its result.
 */
package com.brivazo.uni.biz.web.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.ixronex.image.ImageCaptureHelp;
import com.ixronex.image.ImageUtils;
import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.PublishApi;
import com.brivazo.uni.biz.web.UniWebViewActivity;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.webcontainer4android.core.mgevent.MGEventParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.webplugins.MGBasePlugin;

public class ImagePlugin extends MGBasePlugin {
    private float mAspectRatio = -1;
    private static final String TAG = "ImageUpdatePlugin";
    private CallbackContext callbackContext;
    /**
     * Set to the most recently initialized plugin so that code outside Cordova can pass picked
     * images back.
     */
    public static ImagePlugin instance;
    public static final String UPDATE_IMAGE_URL = PublishApi.API_URL_IMAGE_UPLOAD;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        instance = this;
    }

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        // Any other action, or a finishing activity, returns false, so Cordova reports the action
        // as unknown.
        if (!cordova.getActivity().isFinishing() && action.equals("imageUpdate")) {
            this.callbackContext = callbackContext;
            // A logged-out user is sent to the login screen and the call is answered at once with
            // an ERROR result; true is still returned because the action was handled.
            if (UniUserManager.getInstance().isLogin()) {
                showAlertDialog();
            } else {
                Uni2Act.toLoginAct(cordova.getActivity());
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, cordova.getActivity().getString(R.string.u_biz_plugin_unlogin));
                sendCallbackContextResult(callbackContext, pluginResult);
            }
            result = true;
        }
        return result;
    }

    private void showAlertDialog() {
        String []contents = {cordova.getActivity().getResources().getString(R.string.u_biz_user_info_upload_from_camera), cordova.getActivity().getResources().getString(R.string.u_biz_user_info_upload_from_album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
        // Item 0 opens the camera and item 1 the album, matching the order of contents.
        builder.setItems(contents, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        ImageCaptureHelp.toImgFromCamera(cordova.getActivity());
                        break;
                    case 1:
                        ImageCaptureHelp.toImgFromAlbum(cordova.getActivity());
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        // Cancelling the picker answers the callback with an error.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                sendCallbackContextError(callbackContext);
            }
        });
        AlertDialog myDialog = builder.create();
        myDialog.show();
    }

    public void handleImageFile(String imgFilePath) {
        processImgFile(imgFilePath);
    }

    /**
     * A crop with no bitmap in param.data answers the callback with an error.
     */
    public void onImgCropDone(MGEventParam param) {
        if (param.data != null) {
            Bitmap bitmap = (Bitmap) param.data;
            narrowBitmap(bitmap);
        } else {
            sendCallbackContextError(callbackContext);
        }
    }

    /**
     * An empty path or a missing file sends nothing to the callback. The bitmap is loaded with
     * width 480 and recycled both here and in narrowBitmap; recycleBitmap's isRecycled check makes
     * the second call skip.
     */
    private void processImgFile(String imgFilePath) {
        if (!TextUtils.isEmpty(imgFilePath) && new File(imgFilePath).exists())  {
            Bitmap bitmap = ImageUtils.getFixedWidthBitmap(imgFilePath, 480);
            narrowBitmap(bitmap);
            recycleBitmap(bitmap);
        }
    }

    /**
     * 将图片压缩保存后上传
     * @param bitmap 需要上传的图片
     */
    private void narrowBitmap(Bitmap bitmap) {
        // Any exception sends an error to the callback. The bitmap is recycled only when the
        // JPEG (quality 90) was written.
        try {
            if (bitmap != null) {
                // Reopens the saved JPEG through the ContentResolver as the stream to upload; if
                // no file results, nothing is sent to the callback.
                File file = ImageUtils.saveBitmapCompressJPG(bitmap, ImageUtils.getDefaultCacheFileDir(), "tmp.jpg", 90);
                if (file != null && file.exists()) {
                    InputStream is = cordova.getActivity().getContentResolver().openInputStream(Uri.fromFile(file));
                    updateImgComment(is);
                    recycleBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            sendCallbackContextError(callbackContext);
        }

    }

    /**
     * upload the image
     *
     * @param is images inputstream
     */
    private void updateImgComment(final InputStream is) {
        // The upload runs only inside UniWebViewActivity, whose progress indicator brackets it;
        // elsewhere the stream is closed and the callback gets no result.
        if (cordova.getActivity() instanceof UniWebViewActivity) {
            final UniWebViewActivity act = (UniWebViewActivity) cordova.getActivity();
            act.showProgress();
            updateImageUrl(is, new UICallback<UploadImageData>() {
                @Override
                public void onSuccess(UploadImageData data) {
                    // Both outcomes close the stream, hide the progress indicator and delete the
                    // temporary capture file before answering JavaScript.
                    releaseInputStream(is);
                    act.hideProgress();
                    ImageUtils.deleteTempCaptureFile();
                    // Data that fails checkData answers the callback with an error.
                    if (BaseApi.checkData(data)) {
                        uploadImgCommentSuccess(data);

                    } else {
                        uploadImgCommentFailed();
                    }

                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    releaseInputStream(is);
                    act.hideProgress();
                    ImageUtils.deleteTempCaptureFile();
                    uploadImgCommentFailed();
                }
            });
        } else {
            releaseInputStream(is);
        }
    }

    /**
     * UpdateImage
     *
     * @param is image InputStream
     */
    private void updateImageUrl(final InputStream is, UICallback<UploadImageData> callback) {
        // Decodes the compressed JPEG back into a bitmap and closes the stream before posting; a
        // null stream posts a null bitmap.
        Bitmap bitmap = null;
        if (is != null) {
            bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        // Posts the bitmap under the form field "image" to UPDATE_IMAGE_URL, and the callback
        // receives the reply parsed as UploadImageData.
        BaseApi.getInstance().postImage(UPDATE_IMAGE_URL, "image", bitmap, 100, UploadImageData.class, true, callback);
    }

    private void uploadImgCommentSuccess(UploadImageData data) {
        Gson gson = new Gson();
        JSONObject object;
        try {
            // Gson turns the reply into a JSON string, which is parsed into a JSONObject for an OK
            // result. If that parse fails, a JSON_EXCEPTION result is sent instead, so the call
            // still gets a result.
            object = new JSONObject(gson.toJson(data));
            PluginResult result = new PluginResult(PluginResult.Status.OK, object);
            sendCallbackContextResult(callbackContext, result);
        } catch (JSONException e) {
            e.printStackTrace();
            PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
            sendCallbackContextResult(callbackContext, result);
        }
    }

    private void uploadImgCommentFailed() {
        sendCallbackContextError(callbackContext);
    }

    private void releaseInputStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}

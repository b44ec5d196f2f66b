/*
 * Handles the Cordova "imageUpdate" action, which gets a picture from the user, shrinks it and
 * uploads it, then reports the server's answer to the page. execute reads the mode, the type code
 * and the crop flag from the arguments and requires a logged-in user. It then opens the front
 * camera, a camera/album chooser or the cropping picker. The chosen file path comes back later
 * through handleImageFile. That path is scaled, saved as a temporary JPEG, reopened, decoded and
 * posted either to the secure upload endpoint or to the dynamic image endpoint. callbackContext,
 * typeCode and isCurrentModelForSecure are set in execute and read by that later chain, so
 * handleImageFile depends on the most recent execute call.
 */
package com.brivazo.hdp.unihdpplugin;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixronex.image.ImageCaptureHelp;
import com.ixronex.image.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellano.api.BaseApi;
import com.bellano.api.BitmapMultipart;
import com.bellano.api.UICallback;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hdp.unihdpplugin.uniimage.R;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.UniBaseContext;
import com.brivazo.uni.basebiz.api.PublishApi;
import com.brivazo.uni.basebiz.common.utils.CameraUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.hdp.UniPluginCancelResult;
import com.brivazo.uni.basebiz.hdp.UniPluginResult;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.user.manager.UniUserManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UNIImagePlugin extends HDPBasePlugin {

    /**
     * Request code passed to the cropping picker so that its result can be told apart from other
     * activity results.
     */
    public static final int REQ_FROM_IMAGEPICK = 0x142;
    private static final String TAG = "ImageUpdatePlugin";
    private CallbackContext callbackContext;
    /**
     * Set in initialize and cleared in onDestroy, so code holding no plugin reference can reach
     * the live plugin, for example to hand it a picked file path.
     */
    public static UNIImagePlugin instance;
    public static final String UPDATE_IMAGE_URL = PublishApi.API_URL_IMAGE_DYNAMIC;
    public static final String UPLOAD_SECURERY_IMAGE_URL = PublishApi.API_URL_SECURE_IMAGE_UPLOAD;

    /**
     * 传入的长宽比
     */
    private float mAspectRatio = -1;
    /**
     * True only when args[0] is exactly "1"; it selects the secure multipart upload and makes
     * execute read a type code from args[1].
     */
    private boolean isCurrentModelForSecure = false;
    /**
     * Crop flag: true opens the picker, false shows the camera/album chooser. It is read from
     * args[4] or args[2] depending on the argument count.
     */
    private boolean isNeedCrop = false;
    /**
     * Possible values of args[0] as parsed into currentModel.
     */
    private final static int MODEL_DEFAULT = 0;
    private final static int MODEL_SECURE = 1;
    private final static int MODEL_SELF_IMG = 2;
    /**
     * 模式切换：0为原始更换自己头像的模式,1为为其他部分图片加密模式
     * 默认为0模式
     */
    private String typeCode = "";
    /**
     * Only MODEL_SELF_IMG changes the flow; every other value falls to the default branch of the
     * switch in execute.
     */
    private int currentModel = 0;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        instance = this;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        boolean ret = false;
        // A finishing activity or any other action makes execute return false, which Cordova
        // treats as an unsupported action.
        if (!cordova.getActivity().isFinishing() && action.equals("imageUpdate")) {

            // Stored so the asynchronous upload, cancel and error paths can answer this same call
            // later.
            this.callbackContext = callbackContext;
            // Two argument layouts: with five or more entries, args[0] is the mode and args[4] the
            // crop flag, e.g. ["1","3",a,b,true] gives secure mode, type "3" and the picker.
            // Shorter arrays force the default mode and take the crop flag from args[2].
            if (args.length() >= 5) {
                isCurrentModelForSecure = args.get(0).toString().equals("1");
                isNeedCrop = args.getBoolean(4);
                currentModel = DigitUtil.getInt(args.get(0).toString());
            } else {
                isCurrentModelForSecure = false;
                currentModel = MODEL_DEFAULT;
                isNeedCrop = args.getBoolean(2);
            }

            // When the secure flag is off, typeCode keeps the value left by an earlier call.
            if (isCurrentModelForSecure) {
                typeCode = args.get(1).toString();
            }
            // A logged-out user is sent to the login screen and the page gets an error with code
            // "1" straight away; no image flow starts.
            if (UniUserManager.getInstance().isLogin()) {
                switch (currentModel) {
                    case MODEL_SELF_IMG:
                        CameraUtil.toImgFromFrontCamera(cordova.getActivity());
                        break;
                    default:
                        // The flag is inverted here: when no crop is requested, the chooser dialog
                        // is shown; otherwise the picker is opened.
                        if (!isNeedCrop) {
                            showAlertDialog(isCurrentModelForSecure);
                        } else {
                            ImagePickerImplActivity.toPick(cordova.getActivity(), REQ_FROM_IMAGEPICK, 0, 1, true, 750, 660);
                        }
                        break;
                }

            } else {

                Uni2Act.toLoginAct(cordova.getActivity());

                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, BaseApi.getInstance().getGson().toJson(new UniPluginResult("1", cordova.getActivity().getString(R.string.u_hdp_plugin_unlogin))));
                sendCallbackContextResult(callbackContext, pluginResult);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Writes its argument back into the field, so the upload chain later sees the same secure flag
     * the dialog was opened with.
     */
    private void showAlertDialog(boolean isCurrentModelForSecure) {
        String[] choices;
        this.isCurrentModelForSecure = isCurrentModelForSecure;
        choices = new String[]{
                (cordova.getActivity().getResources().getString(R.string.u_hdp_user_info_upload_from_camera)),
                (cordova.getActivity().getResources().getString(R.string.u_hdp_user_info_upload_from_album)),
        };
        AlertDialog.Builder imageChooseBuilder = new AlertDialog.Builder(
                cordova.getActivity());
        imageChooseBuilder.setItems(choices,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indexes follow the order of choices: 0 is the camera entry and 1 the
                        // album entry. Picking one sends no result here, because the image path
                        // arrives later through handleImageFile.
                        switch (which) {
                            case 0:
                                ImageCaptureHelp.toImgFromCamera(cordova.getActivity());
                                // request camera to take picture
                                break;
                            case 1:
                                ImageCaptureHelp.toImgFromAlbum(cordova.getActivity());// request system album
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        // Dismissing the dialog without picking (back key or outside touch) is the only path here
        // that answers the page with a cancel result.
        imageChooseBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                setCancelResult();
                dialog.dismiss();
            }
        });
        imageChooseBuilder.create().show();
    }

    /**
     * Does nothing when no execute call has stored a callback yet.
     */
    public void setCancelResult() {
        if (callbackContext != null) {
            try {
                sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi.getInstance().getGson().toJson(new UniPluginCancelResult("取消选择")))));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Entry point for a captured or picked image path; it uses the typeCode from the last execute.
     */
    public void handleImageFile(String dir) {
        processImgFile(dir, typeCode);
    }

    private void processImgFile(String imgPath, String typeCode) {
        // An empty path or a missing file is skipped without sending any result to the page.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            // Scales the image to a fixed width of 480 before it is compressed and uploaded.
            Bitmap bitmap = ImageUtils.getFixedWidthBitmap(imgPath, 480);

            narrowBitmap(bitmap, typeCode);
            // narrowBitmap may already have recycled this bitmap; recycleBitmap checks isRecycled,
            // so a second call does nothing.
            recycleBitmap(bitmap);
        }
    }

    private void narrowBitmap(Bitmap bitmap, String typeCode) {

        if (bitmap != null) {
            try {
                // Re-encodes as JPEG at quality 90 into a cache file named tmp.jpg, so each upload
                // overwrites the previous temporary file.
                File saveFile = ImageUtils.saveBitmapCompressJPG(bitmap, ImageUtils.getDefaultCacheFileDir(), "tmp.jpg", 90);
                if (saveFile != null && saveFile.exists()) {
                    // The saved file is reopened as a stream, which uploadImageUrl decodes back
                    // into the bitmap that is actually posted.
                    InputStream stream = cordova.getActivity().getContentResolver().openInputStream(Uri.fromFile(saveFile));
                    updateImgComment(stream, typeCode);
                    recycleBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while saving or opening becomes an error whose message is the
                // exception text; String.valueOf turns a null message into "null".
                sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, String.valueOf(e.getMessage())));
            }
        }

    }

    private void updateImgComment(final InputStream inputStream, String typeCode) {
        // Upload runs only when the host activity can show progress; otherwise the stream is just
        // closed and the page gets no result.
        if (cordova.getActivity() instanceof UniBaseContext) {
            final UniBaseContext act = (UniBaseContext) cordova.getActivity();
            act.showProgress();
            uploadImageUrl(inputStream, new UICallback<UploadImageData>() {
                @Override
                public void onSuccess(UploadImageData data) {
                    releaseInputStream(inputStream);
                    act.hideProgress();
                    ImageUtils.deleteTempCaptureFile();
                    // A response rejected by BaseApi.checkData is reported as a bare ERROR with no
                    // message.
                    if (BaseApi.checkData(data)) {
                        uploadImgCommentSuccess(data);
                    } else {
                        sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    releaseInputStream(inputStream);
                    act.hideProgress();
                    ImageUtils.deleteTempCaptureFile();
                    uploadImgCommentFailed(code, msg);
                }
            }, typeCode);
        } else {
            releaseInputStream(inputStream);
        }
    }

    private void uploadImageUrl(InputStream inputstream, UICallback<UploadImageData> callback, String typeCode) {
        Bitmap bitmap = null;

        // A null stream leaves bitmap null, and that null is still passed to the upload call.
        if (inputstream != null) {
            bitmap = BitmapFactory.decodeStream(inputstream);
            try {
                inputstream.close();
            } catch (IOException e) {
            }
        }
        if (isCurrentModelForSecure) {
            // In secure mode an empty type code defaults to "1" before it is sent as the "type"
            // form field.
            if (TextUtils.isEmpty(typeCode)) {
                typeCode = "1";
            }
            // Sends the image as the multipart part "image" with the file name image.jpg.
            BitmapMultipart multipart = new BitmapMultipart("image", "image.jpg", bitmap);
            List<BitmapMultipart> bitmaps = new ArrayList<BitmapMultipart>(1);
            if (multipart != null) {
                bitmaps.add(multipart);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", typeCode);
             /*上传图片*/
            BaseApi.getInstance().postMultiImages(UPLOAD_SECURERY_IMAGE_URL,
                    params,
                    bitmaps,
                    100,
                    UploadImageData.class,
                    true,
                    callback,
                    true);
        } else {
            // Non-secure mode posts the single bitmap under the field name "image" to the dynamic
            // image endpoint.
            BaseApi.getInstance().postImage(UPDATE_IMAGE_URL,
                    "image",
                    bitmap,
                    100,
                    UploadImageData.class,
                    true,
                    callback);
        }
    }

    private void uploadImgCommentSuccess(UploadImageData data) {
        try {
            // Converts the response to JSON text with Gson and then to a JSONObject, so the page
            // receives an object rather than a string.
            JSONObject json = new JSONObject(new Gson().toJson(data));
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, json);
            sendCallbackContextResult(callbackContext, pluginResult);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the Gson output cannot be parsed as a JSONObject, the page gets Cordova's
            // JSON_EXCEPTION status.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
            sendCallbackContextResult(callbackContext, pluginResult);
        }
    }

    private void uploadImgCommentFailed(int code, String msg) {
        try {
            // Passes the server's numeric code through as a string together with its message; if
            // serialization fails, only the raw message is sent.
            sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, BaseApi.getInstance().getGson().toJson(new UniPluginResult(String.valueOf(code), msg))));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }

    private void releaseInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so that the static field no longer points at a destroyed
        // plugin.
        instance = null;
        super.onDestroy();
    }
}

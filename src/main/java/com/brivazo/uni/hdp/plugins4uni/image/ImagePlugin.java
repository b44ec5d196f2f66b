/*
 * Lets JS pick or take a photo and upload it. execute stores the callback and mode flags in
 * fields, then opens the front camera, a crop-enabled picker, or a camera/album chooser, or else
 * sends a not-logged-in error. The picked file comes back through the static instance into
 * handleImageFile. That path scales the image to width 480, saves it as a JPEG, reads it back and
 * posts it to the secure or default endpoint. Upload results, cancellation and failures all go
 * through the stored callback, so every later step uses the state of the most recent execute call.
 */
package com.brivazo.uni.hdp.plugins4uni.image;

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
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.api.PublishApi;
import com.brivazo.uni.basebiz.common.utils.CameraUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.hdp.R;
import com.brivazo.uni.hdp.UniWebActivity;
import com.brivazo.uni.hdp.helper.UniPluginCancelResult;
import com.brivazo.uni.hdp.helper.UniPluginResult;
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

/**
 * 上传图片到服务器
 * mode: 0表示默认模式，1表示安全图片上传，2表示自拍
 * type: 安全上传的图片类型（mode=1时有效）
 */
public class ImagePlugin extends HDPBasePlugin {
    public static final String UPDATE_IMAGE_URL = PublishApi.API_URL_IMAGE_DYNAMIC;
    public static final String UPLOAD_SECURERY_IMAGE_URL = PublishApi.API_URL_SECURE_IMAGE_UPLOAD;
    /**
     * Replaced on every imageUpdate call, so only the latest caller receives the upload or cancel
     * result.
     */
    private CallbackContext callbackContext;
    private static final String TAG = "ImageUpdatePlugin";
    private float mAspectRatio = -1;
    /**
     * True only when the first argument is exactly "1"; it selects the upload endpoint in
     * uploadImageUrl.
     */
    private boolean isCurrentModelForSecure = false;//是否使用安全模式，默认值false

    private boolean isNeedCrop = false;
    /**
     * Only reassigned in secure mode, and only read in the secure branch of uploadImageUrl.
     */
    private String typeCode = "";
    private int currentModel = MODEL_DEFAULT;//默认值使用默认模式
    /**
     * Request code handed to the picker so its result can be matched to this plugin.
     */
    public static final int REQ_FROM_IMAGEPICK = 322;

    private static final int MODEL_DEFAULT = 0;//默认值
    private static final int MODEL_SECURE = 1;//安全图片上传模式
    private static final int MODEL_SELF_IMG = 2;//上传自拍控制

    /**
     * Set in initialize and cleared in onDestroy, so it is null once the plugin is destroyed.
     */
    public static ImagePlugin instance = null;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        instance = this;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isValidAction = false;
        // A finishing page makes every action return false.
        if (cordova.getActivity().isFinishing()) {
            return isValidAction;
        }

        if (action.equals("imageUpdate")) {
            isValidAction = true;
            this.callbackContext = callbackContext;
            // New protocol: argument 0 is the mode, 1 the type code and 4 the crop flag. For
            // example ["1","3",a,b,true] gives secure mode, model 1, type "3" and cropping.
            // Shorter arrays read the crop flag from index 2 and force the default, non-secure
            // mode.
            if (args.length() >= 5) {//使用新协议
                isCurrentModelForSecure = args.get(0).toString().equals("1");
                isNeedCrop = args.getBoolean(4);
                currentModel = DigitUtil.getInt(args.get(0).toString());
            } else {
                isCurrentModelForSecure = false;
                currentModel = MODEL_DEFAULT;
                isNeedCrop = args.getBoolean(2);
            }
            if (isCurrentModelForSecure) {
                typeCode = args.get(1).toString();
            }
            if (UniUserManager.getInstance().isLogin()) {
                // Only mode 2 differs here; modes 0 and 1 share the default branch, and secure
                // mode only changes the endpoint later.
                switch (currentModel) {
                    case MODEL_SELF_IMG:
                        //从前置摄像头拍照
                        CameraUtil.toImgFromFrontCamera(cordova.getActivity());
                        break;
                    default:
                        // With cropping the chooser is skipped and the picker is opened directly
                        // with the request code.
                        if (isNeedCrop) {
                            ImagePickerImplActivity.toPick(cordova.getActivity(), REQ_FROM_IMAGEPICK, 0, 1, true, 750, 660);

                        } else {
                            showAlertDialog(isCurrentModelForSecure);
                        }

                        break;

                }
            } else {
                // Not logged in: the login screen is opened and JS gets error code "1" right away,
                // and no picking starts.
                Uni2Act.toLoginAct(cordova.getActivity());
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, BaseApi.getInstance().getGson().toJson(new UniPluginResult("1", cordova.getActivity().getString(R.string.u_hdp_plugin_unlogin))));
                sendCallbackContextResult(callbackContext, result);
            }
        }

        return isValidAction;
    }

    private void showAlertDialog(boolean isCurrentModelForSecure) {
        // Overwrites the field with the value the caller passes in.
        this.isCurrentModelForSecure = isCurrentModelForSecure;
        String[] choices = new String[2];
        choices[0] = cordova.getActivity().getResources().getString(R.string.u_hdp_user_info_upload_from_camera);
        choices[1] = cordova.getActivity().getResources().getString(R.string.u_hdp_user_info_upload_from_album);
        final AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
        builder.setItems(choices,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes follow the choices array: 0 is camera, 1 is album.
                        switch (which) {
                            case 0:
                                ImageCaptureHelp.toImgFromCamera(cordova.getActivity());
                                break;
                            case 1:
                                ImageCaptureHelp.toImgFromAlbum(cordova.getActivity());
                                break;
                        }
                        dialog.dismiss();
                    }
                });

        // Only a cancelled dialog answers JS here; choosing an item sends nothing until the image
        // is processed.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                setCancelResult();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 返回JS取消结果
     */
    public void setCancelResult() {
        // Stays null until the first imageUpdate call, and in that case no result is sent.
        if (null != callbackContext) {
            try {
                sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(BaseApi.getInstance().getGson().toJson(new UniPluginCancelResult("取消选择")))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the type code stored by the last execute call.
     */
    public void handleImageFile(String dir) {
        processImgFile(dir, typeCode);
    }

    /**
     * 处理从web、相机或者图片库获取的图片，对图片缩放到画质较好的尺寸后上传。
     */
    private void processImgFile(String imgPath, String typeCode) {
        // An empty path or a missing file does nothing, and JS gets no result.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            //压缩图片
            Bitmap bitmap = ImageUtils.getFixedWidthBitmap(imgPath, 480);
            narrowBitmap(bitmap, typeCode);
            recycleBitmap(bitmap);
        }
    }

    private void narrowBitmap(Bitmap bmp, String typeCode) {
        try {
            if (bmp == null) {
                return;
            }
            // Written as "tmp.jpg" in the default cache directory at JPEG quality 90.
            File outFile = ImageUtils.saveBitmapCompressJPG(bmp, ImageUtils.getDefaultCacheFileDir(), "tmp.jpg", 90);
            // If saving fails, the method returns without sending any result.
            if (outFile == null || !outFile.exists()) {
                return;
            }
            Uri uri = Uri.fromFile(outFile);
            // Reading the saved JPEG back means the compressed file is what gets uploaded. Any
            // exception here sends an error result.
            InputStream inputStream = cordova.getActivity().getContentResolver().openInputStream(uri);
            updateImgComment(inputStream, typeCode);
            recycleBitmap(bmp);
        } catch (Exception e) {
            sendCallbackContextError(callbackContext);
        }
    }

    /**
     * 更新照片评论
     */
    private void updateImgComment(final InputStream inputStream, String typeCode) {
        // The progress UI and the upload need a UniWebActivity; on any other activity the stream
        // is closed and nothing is reported.
        if (cordova.getActivity() instanceof UniWebActivity) {
            final UniWebActivity act = (UniWebActivity) cordova.getActivity();
            act.showProgress();
            uploadImageUrl(inputStream, new UICallback<UploadImageData>() {

                @Override
                public void onSuccess(UploadImageData data) {
                    // Both outcomes close the stream, hide progress and delete the temporary
                    // capture file before answering JS.
                    releaseInputStream(inputStream);
                    act.hideProgress();
                    ImageUtils.deleteTempCaptureFile();
                    // If the data fails the check, JS gets an error.
                    if (BaseApi.checkData(data)) {
                        uploadImgCommentSuccess(data);
                    } else {
                        sendCallbackContextError(callbackContext);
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

    /**
     * Decodes the stream fully and closes it; a null stream leaves the bitmap null, and that null
     * is what gets sent.
     */
    private void uploadImageUrl(InputStream inputStream, UICallback<UploadImageData> callback, String typeCode) {
        Bitmap bitmap = null;
        if (inputStream != null) {
            bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }

        //判断是否是安全图片上传的模式来区分使用的参数与接口
        if (isCurrentModelForSecure) {//区分图片上传type，默认使用1
            // Secure uploads default to type "1" when no type code was given.
            if (TextUtils.isEmpty(typeCode)) {
                typeCode = "1";
            }
            BitmapMultipart bitmapMultipart = new BitmapMultipart(
                    "image", "image.jpg", bitmap);
            List<BitmapMultipart> bitmapMultipartList = new ArrayList<BitmapMultipart>(1);
            if (bitmapMultipart != null) {
                bitmapMultipartList.add(bitmapMultipart);
            }
            // The type code is sent as the "type" form field next to the "image" part.
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("type", typeCode);
            BaseApi.getInstance().postMultiImages(
                    UPLOAD_SECURERY_IMAGE_URL,
                    paramMap,
                    bitmapMultipartList,
                    100,
                    UploadImageData.class, true, callback, true);
        } else {//不使用安全模式
            BaseApi.getInstance().postImage(UPDATE_IMAGE_URL, "image",
                    bitmap, 100, UploadImageData.class, true, callback);
        }
    }

    private void uploadImgCommentSuccess(UploadImageData imageData) {
        try {
            // Gson output is parsed into a JSONObject so JS receives an object and not a string; a
            // parse failure reports JSON_EXCEPTION.
            JSONObject object = new JSONObject(new Gson().toJson(imageData));
            PluginResult result = new PluginResult(PluginResult.Status.OK, object);
            sendCallbackContextResult(callbackContext, result);
        } catch (JSONException e) {
            e.printStackTrace();
            PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
            sendCallbackContextResult(callbackContext, result);
        }
    }

    private void uploadImgCommentFailed(int code, String msg) {
        try {
            // The code is converted to a String inside the JSON payload, so code 500 arrives as
            // "500" together with the message.
            sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, BaseApi.getInstance().getGson().toJson(new UniPluginResult(String.valueOf(code), msg))));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, msg));
        }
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

    /**
     * Skips null or already recycled bitmaps, so calling this twice on the same bitmap is
     * harmless.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null
                && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();

    }
}

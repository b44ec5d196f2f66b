/*
 * Lets a web page choose a photo from the camera or album, shrink it, re-encode it as JPEG, upload
 * it and receive the server's reply. execute stores the callback and shows the chooser. The picked
 * file comes back through handleImageFile, or a cropped bitmap through onImgCropDone. Both lead to
 * narrowBitmap, which writes a JPEG and opens it as a stream; updateImgComment and updateImageUrl
 * then upload that stream, and the outcome goes back through the stored callbackContext. That
 * field holds only the latest request, so every later step answers whichever imageUpdate call came
 * last.
 */
package com.brivazo.uni.web.plugin;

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
import com.brivazo.uni.R;
import com.brivazo.uni.api.PublishApi;
import com.brivazo.uni.data.mine.UploadImageData;
import com.brivazo.uni.web.UniWebViewActivity;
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

/**
 * web处理图片的修改
 * <p>
 * 文件名：ImagePlugin.java
 * 包名：com.brivazo.uni.web.plugin
 */
public class ImagePlugin extends MGBasePlugin {

    private static final String TAG = "ImageUpdatePlugin";

    /**
     * 单例对象
     */
    public static ImagePlugin instance;

    /**
     * 上传接口
     */
    public static final String UPDATE_IMAGE_URL = PublishApi.API_URL_IMAGE_UPLOAD;

    /**
     * 异步调用
     */
    private CallbackContext callbackContext;

    /**
     * 记录参数，宽高比例
     */
    private float mAspectRatio = -1;

    /**
     * web访问初始化
     * <p>
     * 初始化当前对象的参数
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Publishes the most recently initialized plugin in the static field, so code without a
        // reference to it can reach handleImageFile or onImgCropDone; each later initialize
        // replaces it.
        instance = this;
    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean ret = false;
        // A finishing activity cannot show the dialog, so the call is reported as not handled.
        if (cordova.getActivity().isFinishing()) {
            return false;
        }
        if (action.equals("imageUpdate")) {
            // The answer arrives only after the user picks and the upload finishes, so the
            // callback is kept here; a second imageUpdate before that overwrites the first one's
            // callback.
            this.callbackContext = callbackContext;
            showAlertDialog();
            // Returns at once; the real result or error is sent later through the stored callback.
            return true;
        }
        return ret;
    }

    /**
     * 显示上传图片的方式选择
     */
    private void showAlertDialog() {
        String[] selTypeParams = {
                cordova.getActivity().getResources().getString(R.string.user_info_upload_from_camera),
                cordova.getActivity().getResources().getString(R.string.user_info_upload_from_album)};

        AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
        builder.setItems(selTypeParams, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into selTypeParams, so 0 must stay the camera entry and 1 the
                // album entry.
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
        // Dismissing the chooser without a choice sends an error, so the page's call still gets an
        // answer.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                sendCallbackContextError(callbackContext);
            }
        });

        builder.create().show();
    }

    /**
     * 照相界面
     * <p>
     * 进行照相时先获取图片的对应的路径
     */
    public void handleImageFile(final String imgPath) {
        // Camera and album results share the same path as any local image file.
        processImgFile(imgPath);
    }

    /**
     * 图片剪切完毕
     *
     * @param param 参数消息
     */
    public void onImgCropDone(MGEventParam param) {
        // A null payload means cropping produced no image and is reported as an error; a non-null
        // payload must be a Bitmap or the cast throws.
        if (param.data != null) {
            Bitmap bitmap = (Bitmap) param.data;
            narrowBitmap(bitmap);
        } else {
            sendCallbackContextError(callbackContext);
        }
    }

    /**
     * 处理选中的图片文件
     *
     * @param imgPath 图片地址
     */
    private void processImgFile(String imgPath) {
        // An empty path or a missing file ends here without answering the stored callback.
        if (TextUtils.isEmpty(imgPath) || !(new File(imgPath).exists())) {
            return;
        }
        Bitmap bitmap;
        // Asks ImageUtils for a bitmap of the file at a width of 480 before it is re-encoded.
        bitmap = ImageUtils.getFixedWidthBitmap(imgPath, 480);
        narrowBitmap(bitmap);
        // narrowBitmap may already have recycled it; recycleBitmap skips a bitmap that is already
        // recycled.
        recycleBitmap(bitmap);
    }

    /**
     * 将大图转成小图
     *
     * @param bitmap 将图片文件放入
     */
    private void narrowBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and no callback is sent.
        if (bitmap != null) {
            try {
                // Writes the bitmap as a JPEG at quality 90 into the default cache directory,
                // always under the same name, tmp.jpg.
                File jpgFile = ImageUtils.saveBitmapCompressJPG(bitmap, ImageUtils.getDefaultCacheFileDir(), "tmp.jpg", 90);
                if (jpgFile != null && jpgFile.exists()) {
                    // The saved file is opened as a stream because the upload reads from a stream,
                    // not from the bitmap.
                    InputStream inputStream = cordova.getActivity().getContentResolver().openInputStream(Uri.fromFile(jpgFile));
                    updateImgComment(inputStream);
                    // The bitmap can be freed here because everything after this point reads the
                    // JPEG file; if the file was not written, it is not recycled on this path.
                    recycleBitmap(bitmap);
                }
            } catch (Exception e) {
                //open file failed
                sendCallbackContextError(callbackContext);
            }
        }
    }

    /**
     * 上传图片
     *
     * @param inputStream inputstream对象
     */
    private void updateImgComment(final InputStream inputStream) {
        // Only a UniWebViewActivity has the progress indicator; under any other activity the
        // stream is closed, nothing is uploaded and no callback is sent.
        if (cordova.getActivity() instanceof UniWebViewActivity) {
            final UniWebViewActivity act = (UniWebViewActivity) cordova.getActivity();
            act.showProgress();
            updateImageUrl(inputStream, new UICallback<UploadImageData>() {
                @Override
                public void onSuccess(UploadImageData data) {
                    // Success and failure both close the stream, hide the progress and delete the
                    // temporary capture file before reporting.
                    releaseInputStream(inputStream);
                    act.hideProgress();
                    ImageUtils.deleteTempCaptureFile();
                    // A reply counts as success only when BaseApi.checkData accepts it; otherwise
                    // the page gets an error.
                    if (BaseApi.checkData(data)) {
                        uploadImgCommentSuccess(data);
                    } else {
                        uploadImgCommentFailed();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    releaseInputStream(inputStream);
                    act.hideProgress();
                    ImageUtils.deleteTempCaptureFile();
                    uploadImgCommentFailed();
                }
            });
        } else {
            releaseInputStream(inputStream);
        }
    }

    /**
     * 上传图片
     *
     * @param inputStream inputstream对象
     * @param listener    网络接口回调对象
     */
    private void updateImageUrl(final InputStream inputStream, final UICallback<UploadImageData> listener) {
        Bitmap bitmap = null;
        if (inputStream != null) {
            // The JPEG is decoded back into a bitmap and its stream closed before posting; with a
            // null stream the bitmap stays null and is still passed to postImage.
            bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                //nothing todo
            }
        }
        // Posts the bitmap under the form field "image" and asks for the reply to be parsed into
        // UploadImageData; the callback then runs the success or failure branch above.
        BaseApi.getInstance().postImage(UPDATE_IMAGE_URL, "image", bitmap, 100,
                                        UploadImageData.class, true, listener);
    }

    /**
     * 上传成功的回调
     */
    private void uploadImgCommentSuccess(UploadImageData data) {//服务器成功返回后调用
        try {
            // The reply object is serialized with Gson and parsed again, because PluginResult
            // accepts a JSONObject, not an arbitrary Java object.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(data));
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);
            sendCallbackContextResult(callbackContext, pluginResult);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the Gson output cannot be parsed, the page receives a JSON_EXCEPTION status
            // instead of OK.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
            sendCallbackContextResult(callbackContext, pluginResult);
        }
    }

    /**
     * 图片上传失败
     */
    private void uploadImgCommentFailed() {
        sendCallbackContextError(callbackContext);
    }

    /**
     * 释放输入流对象
     *
     * @param is 流对象
     */
    private void releaseInputStream(final InputStream is) {
        // A null stream is allowed, and a failed close is only logged, so cleanup never throws.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回收图片
     *
     * @param bitmap Bitmap对象
     */
    private void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check lets processImgFile and narrowBitmap both free the same bitmap
        // without recycling it twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

/*
 * Uploads edited images as independent requests and reports each result to a shared callback.
 * Images that already carry an uploaded link are reported as succeeded at once. The others are
 * decoded from their edited path and sent through PublishApi, and a success writes the server path
 * back into the image object.
 */
package com.brivazo.uni.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellano.api.UICallback;
import com.brivazo.uni.api.PublishApi;
import com.brivazo.uni.data.mine.UploadImageData;
import com.brivazo.uni.util.picker.EditedImageData;

import java.util.List;

public class UploadUtil {

    /**
     * The callback fires once per image, so a list of n images yields n calls; an empty list
     * yields none.
     */
    public static void upload(Context ctx, List<EditedImageData> imgs, UploadCallback<EditedImageData> cb) {
        for (EditedImageData img : imgs) {
            new UploadEntity(img, cb).doUpload(ctx);
        }
    }

    public static interface UploadCallback<T> {
        public void onSucceed(T data);

        public void onFailure(int errCode, String errMsg);
    }

    static class UploadEntity {
        private EditedImageData img;
        private UploadCallback<EditedImageData> cb;

        public UploadEntity(EditedImageData img, UploadCallback<EditedImageData> cb) {
            this.img = img;
            this.cb = cb;
        }

        public void doUpload(final Context context) {
            // A non-empty imageLinkUpload marks an image as already uploaded, so it is not sent
            // again.
            if (img.imageLinkUpload != null && img.imageLinkUpload.length() > 0) {
                if (cb != null) {
                    cb.onSucceed(img);
                }
            } else {
                //上传本地图片
                Bitmap bmp =
                        BitmapUtil.getBitmapFromPath(context, img.imagePathEdited, null);
                if (bmp != null) {
                    PublishApi.imageUpload(bmp, new UICallback<UploadImageData>() {

                        @Override
                        public void onSuccess(UploadImageData data) {
                            // Both imageLinkUpload and imagePathUpload get the returned path, so a
                            // repeated upload call skips this image.
                            img.imageLinkUpload = img.imagePathUpload = data.getResult().getPath();

                            if (cb != null) {
                                cb.onSucceed(img);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error) {

                            if (cb != null) {
                                cb.onFailure(statusCode, error);
                            }
                        }
                    });
                } else if (cb != null) {
                    // A bitmap that cannot be loaded is reported with this fixed code and message,
                    // and no request is made.
                    cb.onFailure(134444, "resource not founded");
                }
            }
        }
    }
}

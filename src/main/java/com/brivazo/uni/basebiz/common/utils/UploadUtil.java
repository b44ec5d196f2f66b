/*
 * Uploads edited images and reports each result through a callback. Every image is wrapped in an
 * ImageUploadEntity. The entity skips the upload when the image already has a link. Otherwise it
 * decodes the edited file into a bitmap and picks a PublishApi endpoint from its isIm flag and
 * uploadType. On success it writes the returned link back into the image before calling onSucceed,
 * and on failure it passes on the status code and message. The list variants start one entity per
 * image and share the same callback, so that callback hears about each image separately rather
 * than once for the whole list.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellano.api.UICallback;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.api.PublishApi;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.util.List;

public class UploadUtil {
    /**
     * isIm is unboxed into a boolean field, so passing null throws a NullPointerException.
     */
    public static void upload(Context context, final EditedImageData image,
            final UploadCallback<EditedImageData> callback, final Boolean isIm) {
        new ImageUploadEntity(image, callback, isIm).doUpload(context);
    }

    public static void upload(final Context context, final List<EditedImageData> images,
            final UploadCallback<EditedImageData> callback) {        
        for (EditedImageData image : images) {
            new ImageUploadEntity(image, callback).doUpload(context);
        }
    }

    public static void upload(Context context, final EditedImageData image,
            final UploadCallback<EditedImageData> callback) {
        new ImageUploadEntity(image, callback).doUpload(context);
    }

    public static void uploadWithCompress(final Context context, final List<EditedImageData> images,
            final UploadCallbackWithCompress<EditedImageData> callback) {
        // doAddImageProcess ignores per-image progress. The work starts only in processFinish,
        // after compression of the whole list has ended.
        CompressUtil.compressPickImage(context, images, new CompressUtil.OnProcessUriListener() {
            @Override
            public void doAddImageProcess(EditedImageData image) {}

            @Override
            public void processFinish() {
                for (EditedImageData image : images) {
                    // For each image, onCompressOver fires first and its upload starts right
                    // after, image by image, in list order.
                    callback.onCompressOver(image);
                    new ImageUploadEntity(image, callback).doUpload(context);
                }
            }
        });
    }

    public static interface UploadCallbackWithCompress<T> extends UploadCallback<T> {
        void onCompressOver(T image);
    }

    public static interface UploadCallback<T> {
        void onSucceed(T image);

        void onFailure(int errcode, String msg);
    }

    public static class ImageUploadEntity {
        /**
         * The same object is updated with the returned link, so callers see the result on the
         * instance they passed in.
         */
        private EditedImageData img;
        private UploadCallback<EditedImageData> callback;
        private boolean isIm = false;
        /**
         * The default of 1 leads to the default branch, PublishApi.imageUpload; only the
         * three-argument constructor changes it.
         */
        private int uploadType = 1;

        public ImageUploadEntity(EditedImageData img,
                UploadCallback<EditedImageData> callback, Boolean isIM) {
            super();
            this.img = img;
            this.callback = callback;
            this.isIm = isIM;
        }

        public ImageUploadEntity(EditedImageData img,
                UploadCallback<EditedImageData> callback) {
            this(img, callback, false);
        }

        /**
         * This constructor always sets isIm to false, so uploadType really does choose the
         * endpoint.
         */
        public ImageUploadEntity(EditedImageData img, int uploadType, UploadCallback<EditedImageData> callback) {
            this(img, callback, false);
            this.uploadType = uploadType;
        }

        public void doUpload(Context context) {
            // An image that already has a non-empty link counts as uploaded: onSucceed fires at
            // once and nothing is sent.
            if (img.imageLinkUpload != null
                    && img.imageLinkUpload.length() > 0) {
                if (callback != null) {
                    callback.onSucceed(img);
                }
                return;
            }

            Bitmap bm = BitmapUtil.getBitmapFromPath(context, img.imagePathEdited, null);

            if (null != bm) {
                // With isIm true, the IM endpoint is used whatever uploadType is; type 2 reaches
                // the same endpoint through the switch.
                if (!isIm) {
                    switch (uploadType) {
                        case 2:
                            PublishApi.imImageUpload(bm, new UICallback<UploadImageData>() {
                                @Override
                                public void onSuccess(UploadImageData response) {
                                    img.imageLinkUpload = response.getResult().getLink();

                                    if (null != callback) {
                                        callback.onSucceed(img);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String msg) {
                                    if (null != callback) {
                                        callback.onFailure(statusCode, msg);
                                    }
                                }
                            });
                            break;
                        case 3:
                            PublishApi.imageUploadDynamic(bm, new UICallback<UploadImageData>() {
                                @Override
                                public void onSuccess(UploadImageData response) {
                                    img.imageLinkUpload = response.getResult().getLink();

                                    if (null != callback) {
                                        callback.onSucceed(img);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String msg) {
                                    if (null != callback) {
                                        callback.onFailure(statusCode, msg);
                                    }
                                }
                            });
                            break;
                        default:
                            PublishApi.imageUpload(bm, new UICallback<UploadImageData>() {
                                @Override
                                public void onSuccess(UploadImageData response) {
                                    // Only this endpoint also stores the link in imagePathUpload;
                                    // the other branches set imageLinkUpload alone.
                                    img.imageLinkUpload = img.imagePathUpload = response.getResult()
                                            .getLink();

                                    if (null != callback) {
                                        callback.onSucceed(img);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String msg) {
                                    if (null != callback) {
                                        callback.onFailure(statusCode, msg);
                                    }
                                }
                            });
                            break;
                    }

                } else {
                    PublishApi.imImageUpload(bm, new UICallback<UploadImageData>() {
                        @Override
                        public void onSuccess(UploadImageData response) {
                            img.imageLinkUpload = response.getResult().getLink();

                            if (null != callback) {
                                callback.onSucceed(img);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            if (null != callback) {
                                callback.onFailure(statusCode, msg);
                            }
                        }
                    });
                }
            } else if (callback != null) {
                // A bitmap that could not be decoded is reported as a failure with a fixed code
                // and message, and no request is made.
                callback.onFailure(134444, "resource not founded");
            }
        }
    }
}

/*
 * Uploads a single edited image and reports the result through a SimpleCallBack. If the image
 * already has an uploaded link, doUpload reports success at once without any network call.
 * Otherwise it decodes the original file into a Bitmap, choosing the lossless or normal decoder,
 * and sends it to the PublishApi endpoint picked by uploadType. On success the server data is
 * written into the shared result object before the callback fires. A null callback is allowed;
 * every report is guarded.
 */
package com.brivazo.uni.basebiz.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellano.api.UICallback;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.api.PublishApi;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

public class ImageUploadEntity {
    /**
     * Never null after the public constructors, which substitute an empty EditedImageData for a
     * null argument.
     */
    protected EditedImageData img;
    protected SimpleCallBack<UploadedImageData> callback;
    /**
     * Created in the constructor from img and filled by setResult when the upload succeeds; the
     * same instance is passed to every success report.
     */
    protected UploadedImageData result;
    /**
     * One of the ImageUploader TYPE_ constants; any other value falls through to the default
     * branch, which uploads like TYPE_NORMAL.
     */
    protected int uploadType = ImageUploader.TYPE_NORMAL;
    protected boolean isLossless = false;

    protected ImageUploadEntity() {
    }

    public ImageUploadEntity(EditedImageData img, SimpleCallBack<UploadedImageData> callback) {
        if (img == null) {
            img = new EditedImageData();
        }
        this.img = img;
        this.callback = callback;
        result = new UploadedImageData(img);
    }

    public ImageUploadEntity(EditedImageData img, int type, SimpleCallBack<UploadedImageData> callback) {
        if (img == null) {
            img = new EditedImageData();
        }
        this.img = img;
        this.callback = callback;
        this.uploadType = type;
        result = new UploadedImageData(img);
    }

    public void setLossless(boolean isLossless) {
        this.isLossless = isLossless;
    }

    public void doUpload(Context ctx) {
        // An existing non-empty link means the image is already uploaded, so success is reported
        // synchronously with a new copy of img whose w and h stay 0.
        if (img.imageLinkUpload != null && img.imageLinkUpload.length() > 0) {
            if (callback != null) {
                callback.onSuccess(new UploadedImageData(img));
            }
        } else {
            Bitmap bm;
            // The lossless flag chooses only the decoding helper; the upload endpoint is chosen
            // separately by uploadType.
            if (isLossless) {
                bm = BitmapUtil.getBitmapFromPathWithoutLoss(ctx, img.imagePathOriginal, null);
            } else {
                bm = BitmapUtil.getBitmapFromPath(ctx, img.imagePathOriginal, null);
            }
            // A null Bitmap, for example when the original path cannot be decoded, is reported
            // synchronously through onFailed with code 134444.
            if (bm != null) {
                switch (uploadType) {
                    case ImageUploader.TYPE_NORMAL:
                        PublishApi.imageUpload(bm, new UICallback<UploadImageData>() {
                            @Override
                            public void onSuccess(UploadImageData response) {
                                // setResult copies width, height, link and path from the response
                                // into result before the callback sees it.
                                result.setResult(response);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                if (callback != null) {
                                    callback.onFailed(statusCode, msg);
                                }
                            }
                        });
                        break;

                    case ImageUploader.TYPE_IM:
                        PublishApi.imImageUpload(bm, new UICallback<UploadImageData>() {
                            @Override
                            public void onSuccess(UploadImageData response) {
                                result.setResult(response);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                if (callback != null) {
                                    callback.onFailed(statusCode, msg);
                                }
                            }
                        });
                        break;
                    // TYPE_DYNAMIC is also ImageUploader's default type.
                    case ImageUploader.TYPE_DYNAMIC:
                        PublishApi.imageUploadDynamic(bm, new UICallback<UploadImageData>() {
                            @Override
                            public void onSuccess(UploadImageData response) {
                                result.setResult(response);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                if (callback != null) {
                                    callback.onFailed(statusCode, msg);
                                }
                            }
                        });
                        break;
                    default:
                        PublishApi.imageUpload(bm, new UICallback<UploadImageData>() {
                            @Override
                            public void onSuccess(UploadImageData response) {
                                result.setResult(response);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                if (callback != null) {
                                    callback.onFailed(statusCode, msg);
                                }
                            }
                        });
                        break;
                }
            } else if (callback != null) {
                callback.onFailed(134444, "resource not founded");
            }
        }
    }
}

/*
 * Uploads a list of images in parallel and combines their outcomes into one
 * ImageListUploadCallback. The builder-style setters configure the list, type and decoding mode,
 * and upload stores the callback and starts one ImageUploadEntityEx per image, each tagged with
 * its list index. Results are stored by that index under RESULT_MUTEX, so the final list keeps the
 * input order whatever order uploads finish in. The first failure sets the cancel flag, which
 * stops further uploads from starting and makes later successes be ignored.
 */
package com.brivazo.uni.basebiz.image;

import android.content.Context;
import android.support.annotation.IntDef;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageUploader {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_IM = 2;
    public static final int TYPE_DYNAMIC = 3;

    @IntDef({ TYPE_NORMAL, TYPE_IM, TYPE_DYNAMIC })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadType {
    }

    /**
     * The application context is kept instead of the caller's, so a pending upload does not hold
     * on to an Activity.
     */
    private Context applicationContext;
    private List<EditedImageData> imageDatas;
    private ImageListUploadCallback callback;
    /**
     * Pre-sized with null placeholders; slot i holds image i's result once that upload succeeds.
     */
    private List<UploadedImageData> result;
    private final Object RESULT_MUTEX = new Object();
    private int type = TYPE_DYNAMIC;
    /**
     * Counts successful uploads; compared with the list size to detect completion.
     */
    private AtomicInteger uploadedCount = new AtomicInteger(0);
    /**
     * Set by the first failure; read by the start loop and every success handler.
     */
    private boolean cancel = false;
    private boolean isLossless = false;

    public ImageUploader(Context context) {

        this.applicationContext = context.getApplicationContext();
    }

    public ImageUploader setImageList(List<EditedImageData> imageDatas) {
        this.imageDatas = imageDatas;
        return this;
    }

    public void upload(ImageListUploadCallback callback) {
        this.callback = callback;
        start();
    }

    public ImageUploader setIsLossLess(boolean isLossLess) {
        this.isLossless = isLossLess;
        return this;
    }

    public ImageUploader setType(@UploadType int type) {
        this.type = type;
        return this;
    }

    private void start() {
        // Resetting cancel and the counter lets the same uploader instance be started again.
        cancel = false;
        uploadedCount.set(0);
        // With a null list or callback nothing happens; an empty list starts no uploads, so the
        // callback is never called.
        if (imageDatas != null && callback != null) {
            result = new ArrayList<UploadedImageData>(imageDatas.size());
            for (int j = 0; j < imageDatas.size(); j++) {
                result.add(null);
            }
            // Single-image doUpload can call back synchronously, either with an existing link or
            // when decoding fails, so a failure here can set cancel and stop the loop before later
            // images start.
            for (int i = 0; i < imageDatas.size() && !cancel; i++) {
                ImageUploadEntityEx uploadEntityEx = new ImageUploadEntityEx(imageDatas.get(i), type, new ImageUploadEntityExCallback<UploadedImageData>() {
                    @Override
                    public void onSuccess(UploadedImageData data, int id) {
                        if (!cancel) {
                            synchronized (RESULT_MUTEX) {
                                result.set(id, data);
                                // Example with 3 images finishing in order 2, 0, 1: onProgress
                                // reports (3,1), (3,2) and (3,3), and only the third call also
                                // fires onSuccess with the list in input order.
                                int amount = uploadedCount.addAndGet(1);
                                callback.onProgress(imageDatas.size(), amount);
                                if (amount == imageDatas.size()) {
                                    callback.onSuccess(result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Each failing image reports its own onFailed, and any success arriving
                        // after this point is ignored.
                        cancel = true;
                        synchronized (RESULT_MUTEX) {
                            List<UploadedImageData> finishedResult = new ArrayList<UploadedImageData>();
                            // Collects only the slots of images that have finished, skipping
                            // null placeholders.
                            for (UploadedImageData item : result) {
                                if (item != null) {
                                    finishedResult.add(item);
                                }
                            }
                            callback.onFailed(code, msg, finishedResult);
                        }
                    }
                }, i, isLossless);
                uploadEntityEx.doUpload(applicationContext);
            }
        }
    }

    private interface ImageUploadEntityExCallback<T> {
        void onSuccess(T data, int id);

        void onFailed(int code, String msg);
    }

    /**
     * Adapts ImageUploadEntity to report which list index an upload belongs to by wrapping the
     * caller's indexed callback in a plain SimpleCallBack.
     */
    public static class ImageUploadEntityEx extends ImageUploadEntity {
        private ImageUploadEntityExCallback<UploadedImageData> imageDataImageUploadEntityExCallback;
        private int id;

        public ImageUploadEntityEx(EditedImageData img, ImageUploadEntityExCallback<UploadedImageData> callback, final int id, boolean isLossless) {
            // The superclass is built with no callback, and that callback is replaced just below
            // with an adapter that appends the id.
            super(img, (SimpleCallBack<UploadedImageData>) null);
            this.imageDataImageUploadEntityExCallback = callback;
            this.callback = new SimpleCallBack<UploadedImageData>() {
                @Override
                public void onSuccess(UploadedImageData data) {
                    imageDataImageUploadEntityExCallback.onSuccess(data, id);
                }

                @Override
                public void onFailed(int code, String msg) {
                    imageDataImageUploadEntityExCallback.onFailed(code, msg);
                }
            };

            this.img = img;
            this.id = id;
            this.isLossless = isLossless;
        }

        public ImageUploadEntityEx(EditedImageData img, int uploadType, ImageUploadEntityExCallback<UploadedImageData> callback, final int id, boolean isLossless) {
            this(img, callback, id, isLossless);
            // The type is assigned after delegating, so it overrides the superclass default of
            // TYPE_NORMAL.
            this.uploadType = uploadType;
        }

        public int getId() {
            return id;
        }

        @Override
        public void doUpload(Context ctx) {
            super.doUpload(ctx);
        }
    }
}

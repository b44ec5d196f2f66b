/*
 * Uploads a list of EditedImageData items through UploadUtil and reports the outcome to an
 * ImageUploadCallback. Both upload and getUploadObservable replace the shared imageDatas list. The
 * Observable built in the constructor reads that list only when it is subscribed and then starts
 * one upload per item. Each result becomes an ImageUploadResult event, and ImageUploadObserver
 * turns those events into progress reports, a failure or a single success.
 */
package com.brivazo.uni.basebiz.common.manager;

import android.content.Context;

import com.brivazo.uni.basebiz.common.utils.UploadUtil;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

@Deprecated
public class ImageUploader {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_IM = 2;
    public static final int TYPE_DYNAMIC = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadType {
    }

    /**
     * Copies the four image fields from the given data and adds a result code, a message and a
     * progress count; with null data only the code and message are set.
     */
    public class ImageUploadResult extends EditedImageData {

        public int resultCode;
        public String msg;
        public int currentIndex;

        public ImageUploadResult(EditedImageData editedImageData, int resultCode, String msg) {
            if (editedImageData != null) {
                imageLinkUpload = editedImageData.imageLinkUpload;
                imagePathEdited = editedImageData.imagePathEdited;
                imagePathOriginal = editedImageData.imagePathOriginal;
                imagePathUpload = editedImageData.imagePathUpload;
            }
            this.resultCode = resultCode;
            this.msg = msg;
        }

        public ImageUploadResult(EditedImageData editedImageData, int resultCode, String msg, int currentIndex) {
            this(editedImageData, resultCode, msg);
            this.currentIndex = currentIndex;
        }
    }

    public interface ImageUploadCallback {
        public abstract void onSuccess(ArrayList<EditedImageData> imageDatas);

        public abstract void onFailed(int errorcode, String msg);

        public abstract void onProgress(int currentIndex);
    }

    /**
     * Shared by every subscription, so changing it before a subscription runs changes which images
     * that subscription uploads.
     */
    private ArrayList<EditedImageData> imageDatas = new ArrayList<>();
    private Context ctx;
    private int currentType = TYPE_NORMAL;
    private Observable<ImageUploadResult> uploadObservable;
    /**
     * Counts the successful uploads of the current subscription and is reset to zero on each
     * subscribe.
     */
    private AtomicInteger uploadedAmount = new AtomicInteger(0);

    public ImageUploader(Context context) {
        this.ctx = context;
        uploadObservable = Observable.create(new Observable.OnSubscribe<ImageUploadResult>() {
            @Override
            public void call(final Subscriber<? super ImageUploadResult> subscriber) {
                uploadedAmount.set(0);
                if (imageDatas.isEmpty()) {
                    subscriber.onCompleted();
                    return;
                }
                for (final EditedImageData editedImageData : imageDatas) {
                    new UploadUtil.ImageUploadEntity(editedImageData, new UploadUtil.UploadCallback<EditedImageData>() {

                        @Override
                        public void onSucceed(EditedImageData data) {
                            uploadedAmount.addAndGet(1);
                            // currentIndex holds the number of successes so far, not the image's
                            // position in the list; with three images the third success reports 3.
                            subscriber.onNext(new ImageUploadResult(data, 1001, "ok", uploadedAmount.get()));
                            // Completion is emitted only once every image has succeeded. With an
                            // empty list no upload starts and completion is emitted at once.
                            if (uploadedAmount.get() == imageDatas.size()) {
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failure carries null image data and the upload's own code, then
                            // completes the stream; the observer relies on that code differing
                            // from 1001 to report the failure.
                            subscriber.onNext(new ImageUploadResult(null, code, msg));
                            subscriber.onCompleted();
                        }
                    }).doUpload(ctx);
                }
            }
        }).asObservable();
    }

    public ImageUploader setUploadType(@UploadType int uploadType) {
        currentType = uploadType;
        return this;
    }

    public void upload(List<EditedImageData> imagePaths, ImageUploadCallback callback) {

        // A null list reports code -1 to the callback and leaves the previously stored images in
        // place.
        if (imagePaths == null) {
            callback.onFailed(-1, "images are null");
            return;
        }

        imageDatas.clear();
        imageDatas.addAll(imagePaths);

        uploadObservable.subscribe(new ImageUploadObserver(callback));

    }

    public Observable<ImageUploadResult> getUploadObservable(List<EditedImageData> imagePaths) {

        // Returns null instead of an Observable for a null list, so callers must check before
        // subscribing.
        if (imagePaths == null) {
            return null;
        }

        imageDatas.clear();
        imageDatas.addAll(imagePaths);

        // The returned Observable uploads whatever imageDatas holds when it is subscribed, so a
        // later upload or getUploadObservable call made before subscribing replaces these images.
        return uploadObservable;
    }

    private class ImageUploadObserver implements Observer<ImageUploadResult> {

        private ArrayList<EditedImageData> uploadedDatas = new ArrayList<>();
        private ImageUploadCallback callback;
        /**
         * Once this is set, later results and completion are ignored, so no success or further
         * progress is reported after a failure.
         */
        private boolean hasFailed = false;

        public ImageUploadObserver(ImageUploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted() {
            // With an empty image list no result arrives, so completion reports success with an
            // empty list.
            if (hasFailed) {
                return;
            }

            callback.onSuccess(uploadedDatas);
        }

        @Override
        public void onError(Throwable e) {
            hasFailed = true;
            // Stream errors are reported with code 4444 and the throwable's message.
            callback.onFailed(4444, e.getMessage());
        }

        @Override
        public void onNext(ImageUploadResult imageUploadResult) {
            if (hasFailed) {
                return;
            }

            // 1001 is the code the Observable attaches to successful uploads, and any other code
            // counts as a failure.
            if (imageUploadResult.resultCode == 1001) {
                uploadedDatas.add(imageUploadResult);
                callback.onProgress(imageUploadResult.currentIndex);
            } else {
                callback.onFailed(imageUploadResult.resultCode, imageUploadResult.msg);
                hasFailed = true;
            }
        }
    }
}

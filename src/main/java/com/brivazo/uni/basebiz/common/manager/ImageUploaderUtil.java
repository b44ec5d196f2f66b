/*
 * Uploads a batch of edited images through UploadUtil and reports the results either as an RxJava
 * 1 Observable of per-image results or through ImageUploadCallback. upload and getUploadObservable
 * copy the caller's list into the shared imageDatas list. The single observable reads that list
 * only when it is subscribed, so the list must be filled first. Each success emits a result with
 * code 1001 and the running success count. A failure emits a result carrying the error code and
 * then completes. ImageUploadObserver turns these emissions into progress, failure and success
 * callbacks, and stays silent after the first failure.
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

/**
 * 图片上传工具
 */
public class ImageUploaderUtil {
    /**
     * Values accepted by setUploadType; the constructor starts with TYPE_DYNAMIC.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_IM = 2;
    public static final int TYPE_DYNAMIC = 3;

    /**
     * The annotation has no members and source retention, so it only marks fields and parameters
     * in source and adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadType {
    }

    private @UploadType
    int currentType;

    private Context ctx;
    private Observable<ImageUploadResult> uploadObservable;
    private ArrayList<EditedImageData> imageDatas;

    /**
     * Counts successes for the current subscription; every success callback of that subscription
     * adds to it, and it is set back to zero when a new subscription starts.
     */
    private AtomicInteger uploadedAmount = new AtomicInteger();

    /**
     * With a null image, as on failure, the four copied fields keep their defaults and only the
     * code and message are set; currentIndex is the success count at emission, not the image's
     * position, so the third image to finish gets 3 whatever its place in the list.
     */
    public class ImageUploadResult extends EditedImageData {
        public int resultCode;
        public String msg;
        public int currentIndex;

        public ImageUploadResult(EditedImageData editedImageData, int resultCode, String msg) {
            if (editedImageData != null) {
                this.imageLinkUpload = editedImageData.imageLinkUpload;
                this.imagePathEdited = editedImageData.imagePathEdited;
                this.imagePathOriginal = editedImageData.imagePathOriginal;
                this.imagePathUpload = editedImageData.imagePathUpload;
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
        void onProgress(int index);

        void onFailed(int errorCode, String msg);

        void onSuccess(ArrayList<EditedImageData> resultData);
    }

    /**
     * Collects the successful results; hasFailed latches on the first failure so later results and
     * completion produce no further callbacks, and onSuccess fires only if nothing failed.
     */
    private class ImageUploadObserver implements Observer<ImageUploadResult> {
        private ImageUploadCallback callback;
        private ArrayList<EditedImageData> uploadedDatas = new ArrayList<>();
        private boolean hasFailed = false;

        public ImageUploadObserver(ImageUploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted() {
            if (!hasFailed) {
                callback.onSuccess(uploadedDatas);
            }
        }

        @Override
        public void onError(Throwable e) {
            hasFailed = true;
            // Errors from the stream are reported with the fixed code 4444 and the throwable's
            // message.
            callback.onFailed(4444, e.getMessage());
        }

        @Override
        public void onNext(ImageUploadResult imageUploadResult) {
            if (!hasFailed) {
                // 1001 is the code that the success path in the constructor attaches to every
                // result.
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

    public ImageUploaderUtil(Context context) {
        imageDatas = new ArrayList<>();
        currentType = ImageUploaderUtil.TYPE_DYNAMIC;
        this.ctx = context;
        // Built once and reused. Each subscription resets the counter and starts one upload per
        // image in the list as it stands at that moment. It completes once the success count
        // equals the list size. An empty list starts no upload and completes at once.
        uploadObservable = Observable.create(new Observable.OnSubscribe<ImageUploadResult>() {

            @Override
            public void call(final Subscriber<? super ImageUploadResult> subscriber) {

                uploadedAmount.set(0);
                if (imageDatas.isEmpty()) {
                    subscriber.onCompleted();
                    return;
                }
                for (EditedImageData imageData : imageDatas) {
                    new UploadUtil.ImageUploadEntity(imageData, new UploadUtil.UploadCallback<EditedImageData>() {

                        @Override
                        public void onSucceed(EditedImageData data) {
                            uploadedAmount.addAndGet(1);
                            subscriber.onNext(new ImageUploadResult(data, 1001, "ok", uploadedAmount.get()));
                            // Compares against the shared list's current size, so replacing the
                            // list mid-upload changes when completion fires; with three images,
                            // the third success brings the count to 3 and completes the stream.
                            if (uploadedAmount.get() == imageDatas.size()) {
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // The failure result has no image data; with ImageUploadObserver it
                            // sets hasFailed first, so the completion that follows does not call
                            // onSuccess.
                            subscriber.onNext(new ImageUploadResult(null, errorCode, msg));
                            subscriber.onCompleted();
                        }
                    }).doUpload(ctx);
                }
            }
        }).asObservable();
    }

    /**
     * Returns this so the call can be chained.
     */
    public ImageUploaderUtil setUploadType(int type) {
        this.currentType = type;
        return this;
    }

    /**
     * A null list is reported as failure code -1 without subscribing; an empty list subscribes and
     * gets onSuccess with an empty result list straight away.
     */
    public void upload(final List<EditedImageData> imageDatas, final ImageUploadCallback imageUploadCallback) {
        if (imageDatas == null) {
            imageUploadCallback.onFailed(-1, "images are null");
        } else {
            this.imageDatas.clear();
            this.imageDatas.addAll(imageDatas);
            uploadObservable.subscribe(new ImageUploadObserver(imageUploadCallback));
        }
    }

    /**
     * Returns null for a null list; the list is read only when the caller subscribes, so a later
     * upload or getUploadObservable call made before that replaces the images this observable will
     * send.
     */
    public Observable<ImageUploadResult> getUploadObservable(List<EditedImageData> uploadImages) {
        if (uploadImages == null) {
            return null;
        } else {
            imageDatas.clear();
            imageDatas.addAll(uploadImages);
            return uploadObservable;
        }
    }
}

/*
 * Wraps three callback-based network calls in RxJava Observables so each starts on a new thread
 * and reports on the Android main thread. Each call, success or failure, becomes a MineBean
 * carrying a success flag, message and data, emitted once and then completed, so the subscriber
 * only branches on isSuccess. Loading hot profile data is one step. Avatar upload is two chained
 * steps: decoding and uploading the image must succeed before savaAvatar sends the returned path
 * to be saved, and only that second result reaches onUploadSuccess.
 */
package com.brivazo.uni.biz.mine.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellano.api.UICallback;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.api.MineApi;
import com.brivazo.uni.biz.api.PublishApi;
import com.brivazo.uni.biz.data.mine.SaveAvatarData;
import com.brivazo.uni.biz.mine.bean.MineBean;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.manager.ProfileManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MineModelImpl implements IMineModel {

    /**
     * Overwritten with the value returned by each getHotLatestProfile call and shared by all loads
     * on this instance, so it holds only the latest one.
     */
    private int mRequestId = 0;

    /**
     * Gets the hot profile outcome on the main thread: a HotMineData on onSuccess, or the failure
     * message on onFailuer.
     */
    public interface onHotDataLoadListener<T> {
        public void onSuccess(T hotMineData);

        public void onFailuer(String msg);
    }

    @Override
    public void loadHotMineData(onHotDataLoadListener listener) {
        Observable
                .create(new Observable.OnSubscribe<MineBean<HotMineData>>() {
                    @Override
                    public void call(Subscriber<? super MineBean<HotMineData>> subscriber) {
                        // The bean is emitted later from the callback, not from this call; only
                        // the returned request id is kept here.
                        mRequestId = ProfileManager.getInstance().getHotLatestProfile(
                                new UICallback<HotMineData>() {
                                    @Override
                                    public void onSuccess(HotMineData response) {
                                        MineBean<HotMineData> mineBean = new MineBean<HotMineData>();
                                        mineBean.setData(response);
                                        mineBean.setSuccess(true);
                                        mineBean.setMsg("success");
                                        subscriber.onNext(mineBean);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        MineBean<HotMineData> mineBean = new MineBean<HotMineData>();
                                        // An empty HotMineData keeps getData non-null on failure,
                                        // though the listener only receives the message in that
                                        // case.
                                        mineBean.setData(new HotMineData());
                                        mineBean.setSuccess(false);
                                        mineBean.setMsg(msg);
                                        subscriber.onNext(mineBean);
                                        subscriber.onCompleted();
                                    }
                                });

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<MineBean<HotMineData>>() {
                    @Override
                    public void call(MineBean<HotMineData> mineData) {
                        // Example: a failure with message "timeout" arrives as success false and
                        // msg "timeout", so only onFailuer("timeout") runs.
                        if (mineData.isSuccess()) {
                            listener.onSuccess(mineData.getData());
                        } else {
                            listener.onFailuer(mineData.getMsg());
                        }
                    }
                });
    }

    /**
     * onUploadSuccess gets the SaveAvatarData from the save step, not the UploadImageData from the
     * upload, and onUploadFailuer gets the message from whichever step failed.
     */
    public interface onAvatarUploadListener<T> {
        public void onUploadSuccess(T responseData);

        public void onUploadFailuer(String msg);
    }

    @Override
    public void uploadAvator(final Context context, final String path,
            final onAvatarUploadListener listener) {

        Observable
                .create(new Observable.OnSubscribe<MineBean<UploadImageData>>() {

                    @Override
                    public void call(Subscriber<? super MineBean<UploadImageData>> subscriber) {
                        // Decoding happens inside the create block so it runs on the new thread,
                        // not on the caller's thread.
                        Bitmap bitmap = BitmapUtil.getBitmapFromPath(context, path, null);
                        // When no bitmap can be read from the path, a failure bean is emitted
                        // instead.
                        if (bitmap != null) {
                            PublishApi.imageUpload(bitmap, new IUniRequestCallback<UploadImageData>() {
                                @Override
                                public void onSuccess(UploadImageData response) {
                                    MineBean<UploadImageData> imageData = new MineBean<UploadImageData>();
                                    imageData.setMsg("success");
                                    imageData.setSuccess(true);
                                    imageData.setData(response);
                                    subscriber.onNext(imageData);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    MineBean<UploadImageData> imageData = new MineBean<UploadImageData>();
                                    imageData.setMsg(msg);
                                    imageData.setSuccess(false);
                                    imageData.setData(new UploadImageData());
                                    subscriber.onNext(imageData);
                                    subscriber.onCompleted();
                                }
                            });
                        } else {
                            MineBean<UploadImageData> imageData = new MineBean<UploadImageData>();
                            imageData.setMsg("image cannot be read");
                            imageData.setSuccess(false);
                            imageData.setData(new UploadImageData());
                            subscriber.onNext(imageData);
                            subscriber.onCompleted();
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<MineBean<UploadImageData>>() {
                    @Override
                    public void call(MineBean<UploadImageData> uploadImageDataMineBean) {
                        if (uploadImageDataMineBean.isSuccess()) {
                            // This runs on the main thread, so savaAvatar's path check happens
                            // there before it starts its own Observable for the save request.
                            savaAvatar(uploadImageDataMineBean.getData(), listener);
                        } else {
                            listener.onUploadFailuer(uploadImageDataMineBean.getMsg());
                        }
                    }
                });

    }

    /**
     * Sends the path from the upload response to updateAvatarHot and reports the save result to
     * the listener on the main thread. A guard failure is reported synchronously on the calling
     * thread.
     */
    private void savaAvatar(final UploadImageData data, final onAvatarUploadListener listener) {
        // With no data or an empty path the method reports a failure to the listener and returns.
        if (data == null || TextUtils.isEmpty(data.getResult().getPath())) {
            listener.onUploadFailuer("empty avatar path");
            return;
        }
        // Same thread pattern as the other calls: the save request starts on a new thread and the
        // resulting bean is observed on the main thread.
        Observable
                .create(new Observable.OnSubscribe<MineBean<SaveAvatarData>>() {
                    @Override
                    public void call(Subscriber<? super MineBean<SaveAvatarData>> subscriber) {
                        MineApi.updateAvatarHot(data.getResult().getPath(),
                                new IUniRequestCallback<SaveAvatarData>() {
                                    @Override
                                    public void onSuccess(SaveAvatarData response) {
                                        MineBean<SaveAvatarData> mineBean = new MineBean<SaveAvatarData>();
                                        mineBean.setData(response);
                                        mineBean.setSuccess(true);
                                        mineBean.setMsg("success");
                                        subscriber.onNext(mineBean);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        MineBean<SaveAvatarData> mineBean = new MineBean<SaveAvatarData>();
                                        // An empty SaveAvatarData keeps the bean's data non-null;
                                        // only the message reaches the listener.
                                        mineBean.setData(new SaveAvatarData());
                                        mineBean.setSuccess(false);
                                        mineBean.setMsg(msg);
                                        subscriber.onNext(mineBean);
                                        subscriber.onCompleted();
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<MineBean<SaveAvatarData>>() {
                    @Override
                    public void call(MineBean<SaveAvatarData> saveAvatarDataMineBean) {
                        // This branch is the only place in the upload flow that calls
                        // onUploadSuccess.
                        if (saveAvatarDataMineBean.isSuccess()) {
                            listener.onUploadSuccess(saveAvatarDataMineBean.getData());
                        } else {
                            listener.onUploadFailuer(saveAvatarDataMineBean.getMsg());
                        }
                    }
                });

    }
}

/*
 * Implements the circular data source by delegating local reads and cache writes to the
 * CircularPublishDataManager singleton and config fetches to RemoteRepository. Submitting posts
 * the form map straight to the API when no image keys are set. Otherwise each image group named by
 * a key is uploaded, its entry in the map is replaced by a JSON list of uploaded links, and the
 * form is posted once every group is counted. Each path emits one Status, success or failure, with
 * failures sent through onNext rather than onError. A successful post drops that type's cached
 * data.
 */
package com.brivazo.uni.biz.circularpublish.repositorys;

import android.support.annotation.NonNull;

import com.ixronex.utils.ApplicationContextGetter;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.common.manager.ImageUploader;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.circularpublish.api.CircularPublishApi;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishWrapper;
import com.brivazo.uni.biz.circularpublish.data.modles.PictureImagsWrapper;
import com.brivazo.uni.biz.circularpublish.data.modles.Status;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularViewPresenter;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class CircularRepository implements CircularDataSource {
    private RemoteRepository remoteRepository;
    private ICircularViewPresenter presenter;
    /**
     * Replaced by setImageKeys. Its size is the number of groups that must be counted before the
     * post is sent.
     */
    private ArrayList<String> imageKeys = new ArrayList<>();

    /**
     * Counts the image groups handled so far. The loop thread and the upload callbacks both change
     * it, always under MUTEXT.
     */
    private int uploadedImageGroup = 0;
    private final Object MUTEXT = new Object();
    private CircularPublishDataManager circularPublishDataManager;

    public CircularRepository() {
        remoteRepository = new RemoteRepository();
        circularPublishDataManager = CircularPublishDataManager.getInstance();
    }

    public void setPresenter(ICircularViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<CircularPublishItem> getData(String key) {
        return circularPublishDataManager.getPublishItems(key);
    }

    @Override
    public void saveCacheData(String type, int position, String data) {
        circularPublishDataManager.setCache(type, position, data);
    }

    @Override
    public HashMap<Integer, String> getCachedData(String type) {
        return circularPublishDataManager.getCache(type);
    }

    /**
     * 暂存图片id s
     *
     * @param imageKeys 图片id s
     */
    @Override
    public void setImageKeys(ArrayList<String> imageKeys) {
        // Copies the elements, so later changes to the caller's list don't change which groups are
        // uploaded.
        this.imageKeys.clear();
        this.imageKeys.addAll(imageKeys);
    }

    /**
     * @param type 圈子的类型id
     * @return 是否发布异常情况下的成功的Observable
     */
    @Override
    public Observable<Status> getSubmitStatusObservable(final String type, final HashMap<String, String> datas) {
        return Observable.create(new Observable.OnSubscribe<Status>() {
            @Override
            public void call(final Subscriber<? super Status> subscriber) {
                // With no image keys, datas is posted as given.
                if (imageKeys.size() == 0) {
                    CircularPublishApi.submitCooperationCircular(type, datas, new IUniRequestCallback<MGBaseData>() {
                        @Override
                        public void onSuccess(MGBaseData response) {
                            // Cached data is dropped only on success, so a failed post leaves the
                            // type's cached entries in place.
                            circularPublishDataManager.dropCachedData(type);
                            subscriber.onNext(new Status("success", true));
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            subscriber.onNext(new Status(msg, false));
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // Only onNext of the inner Observable is handled. The outer subscriber always
                    // completes right after the first Status, even when the inner one returned
                    // without completing, as in the more-than-9-images case.
                    getImageuploadObservable(type, datas).subscribe(new Action1<Status>() {
                        @Override
                        public void call(Status status) {
                            subscriber.onNext(status);
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取圈子配置数据
     */
    @Override
    public Observable<CircularPublishWrapper> getConfigDatasObservable(final String type) {
        //当本地数据无需更新时直接返回成功，而无需再远端获取
        return circularPublishDataManager.getNewGettedTime().equals(circularPublishDataManager.getLastUpdatedTime())
                ? Observable.create(new Observable.OnSubscribe<CircularPublishWrapper>() {
            // Local path. The manager's newGettedTime equals its updatedTime, for example both
            // "5". With nothing persisted, updatedTime is "-1" and an unset newGettedTime reads as
            // "", so they differ and the remote path runs.
            @Override
            public void call(Subscriber<? super CircularPublishWrapper> subscriber) {
                CircularPublishWrapper circularPublishWrapper = new CircularPublishWrapper();
                // The list is null if the type is not in the stored config, yet success is still
                // true.
                circularPublishWrapper.setListDatas(circularPublishDataManager.getPublishItems(type));
                circularPublishWrapper.setSuccess(true);
                circularPublishWrapper.setMsg("ok");
                subscriber.onNext(circularPublishWrapper);
                subscriber.onCompleted();
            }
        }) : remoteRepository.getConfigDatas(type);
    }

    @Override
    public void dropCache(String type) {
        circularPublishDataManager.dropCachedData(type);
    }

    @NonNull
    private Observable<Status> getImageuploadObservable(final String circularType, final HashMap<String, String> datas) {
        // Reset when this method builds the Observable, before any subscriber runs.
        uploadedImageGroup = 0;
        return Observable.create(new Observable.OnSubscribe<Status>() {
            @Override
            public void call(final Subscriber<? super Status> subscriber) {
                // Set under MUTEXT by whichever path submits first, so the submit runs once.
                final boolean[] submitted = {false};
                for (final String imageKey : imageKeys) {
                    // Each key's value in datas is JSON for a PictureImagsWrapper holding that
                    // group's edited images.
                    String pics = datas.get(imageKey);

                    // A key missing from datas counts as done and leaves the map unchanged.
                    if (pics == null) {
                        synchronized (MUTEXT) {
                            uploadedImageGroup++;
                        }
                        continue;
                    }
                    PictureImagsWrapper pictureImagesWrapper = LocalGsonGetter.getGson().fromJson(pics, PictureImagsWrapper.class);

                    // More than 9 images emits a failed Status and returns. The loop stops, no
                    // later group is started and the final submit check is skipped.
                    if (pictureImagesWrapper.editedImageDatas.size() > 9) {
                        subscriber.onNext(new Status("最多上传9张图片哦", false));
                        return;
                    }
                    // An empty group counts as done, and its value becomes "[]", since
                    // assembleImageDatas gets null.
                    if (pictureImagesWrapper.editedImageDatas.size() == 0) {
                        synchronized (MUTEXT) {
                            uploadedImageGroup++;
                            // Under the lock because upload callbacks may write datas at the same
                            // time.
                            datas.putAll(assembleImageDatas(imageKey, null));
                        }
                        continue;
                    }

                    // A separate uploader is made for each group with images.
                    ImageUploader uploader = new ImageUploader(ApplicationContextGetter.instance().get());
                    uploader.upload(pictureImagesWrapper.editedImageDatas, new ImageUploader.ImageUploadCallback() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSuccess(ArrayList<EditedImageData> result) {
                            final boolean shouldSubmit;
                            synchronized (MUTEXT) {
                                uploadedImageGroup++;
                                datas.putAll(assembleImageDatas(imageKey, result));
                                // Only the first path that sees the counter at the total triggers
                                // the submit.
                                shouldSubmit = uploadedImageGroup == imageKeys.size() && !submitted[0];
                                submitted[0] |= shouldSubmit;
                            }
                            // The post is made outside the lock, so the network call never holds
                            // MUTEXT.
                            if (shouldSubmit) {
                                CircularPublishApi.submitCooperationCircular(circularType, datas, new IUniRequestCallback<MGBaseData>() {
                                    @Override
                                    public void onSuccess(MGBaseData response) {
                                        circularPublishDataManager.dropCachedData(circularType);
                                        subscriber.onNext(new Status("success", true));
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        subscriber.onNext(new Status(msg, false));
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed(int result, String msg) {
                            // A failed upload is not counted, so the counter can't reach
                            // imageKeys.size() and no post is sent from any path.
                            subscriber.onNext(new Status(msg, false));
                            subscriber.onCompleted();
                        }
                    });
                }
                // Covers groups that finished without a callback, or whose callbacks ran before
                // the loop ended. Example: keys "a" and "b" both with zero images. The loop counts
                // 2 with no uploads, so only this check can post.
                final boolean submitNow;
                synchronized (MUTEXT) {
                    // The shared submitted flag lets only one of this check and a late onSuccess
                    // callback post the form.
                    submitNow = uploadedImageGroup == imageKeys.size() && !submitted[0];
                    submitted[0] |= submitNow;
                }
                if (submitNow) {
                    CircularPublishApi.submitCooperationCircular(circularType, datas, new IUniRequestCallback<MGBaseData>() {
                        @Override
                        public void onSuccess(MGBaseData response) {
                            circularPublishDataManager.dropCachedData(circularType);
                            subscriber.onNext(new Status("success", true));
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            subscriber.onNext(new Status(msg, false));
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        }).asObservable();
    }

    /**
     * Returns a one-entry map from key to a JSON array of imageLinkUpload values. With two results
     * the value is a two-string array. With null or an empty list it is "[]".
     */
    private HashMap<String, String> assembleImageDatas(String key, ArrayList<EditedImageData> result) {
        HashMap<String, String> params = new HashMap<>();
        ArrayList<String> list = new ArrayList<>();
        if (result != null && result.size() != 0) {
            for (EditedImageData img : result) {
                list.add(img.imageLinkUpload);
            }
        }
        params.put(key, LocalGsonGetter.getGson().toJson(list));
        return params;
    }

    public String getCircularName(String type) {
        // Null when the type is not in the loaded config.
        return circularPublishDataManager.getCircularName(type);
    }
}

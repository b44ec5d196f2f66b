/*
 * Publishes one post made of images, an optional video, text, tags and related works, and reports
 * progress as PublishStatusData through an RxJava observable. Callers set up the task with the
 * chained setters and then subscribe. Each subscription first starts uploads for images that have
 * no upload path, then runs the ImageUploader pass and, when a new video must be sent, uploads it.
 * Finally it posts the text, media items and related works. Inputs and upload results are written
 * to the default cache under class-scoped keys, and most failures are reported as a -1 status
 * rather than through onError.
 */
package com.brivazo.uni.biz.imagepublish;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bellano.api.UICallback;
import com.brivazo.android.easycache.api.EasyCache;
import com.brivazo.android.easycache.api.IEasyCache;
import com.brivazo.remote.photo.PhotoData;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.api.PublishApi;
import com.brivazo.uni.basebiz.common.manager.ImageUploader;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.biz.data.mine.AddTwitterData;
import com.brivazo.uni.biz.data.publish.DynamicItemData;
import com.brivazo.uni.biz.multimedia.util.UniVideoPublishHelper;
import com.brivazo.uni.database.RelevantWork;
import com.brivazo.utils.MGVegetaGlass;
import com.ixronex.utils.ApplicationContextGetter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 该类功能简述：
 * 发表任务包含图片上传、视频上传、最后发表说说
 */

public class PublishTask {

    /**
     * Each key is the fully qualified class name followed by "cache_key" and a suffix, so the five
     * keys differ only in that suffix.
     */
    public static final String UPLOADED_IMAGE_KEY = PublishTask.class
            .getName() + "cache_key"+"IMAGE";
    public static final String UPLOADED_VIDEO_ID_KEY = PublishTask.class
            .getName() + "cache_key"+"VIDEO";
    public static final String CONTENT_KEY = PublishTask.class
            .getName() + "cache_key"+"CONTENT";
    public static final String RELATIVE_WORK_KEY = PublishTask.class
            .getName() + "cache_key"+"RELATIVE_WORKS";
    public static final String TAGS_KEY = PublishTask.class
            .getName() + "cache_key"+"TAGS_KEY";
    /**
     * With a new video, image progress is squeezed into the first 10% and video progress fills the
     * remaining 90%; for example, half the video sent reports 0.5*0.9+0.1 = 0.55.
     */
    private static double VIDEO_PERCENTAGE = 0.9;//视频上传所占比重
    private static double IMAGE_PERCENTAGE = 0.1;
    /**
     * Held around the subscriber calls made from success and progress callbacks, so that statuses
     * from different upload callbacks are not emitted at the same time.
     */
    private final Object MUTEX = new Object();
    private Context applicationContext;
    private List<DynamicItemData> dynamicItemDatas;
    private String twitterFlag;
    /**
     * Lets callers pass an observer to subscribe without spelling out the generic type.
     */
    public interface PublishObserver extends Observer<PublishStatusData>{};

    private Observable<PublishStatusData> publishObservable;
    private List<EditedImageData> images;
    private String contents;
    /**
     * Also counts images that already had an upload path at subscription time; updatePercentage
     * divides it by the image count.
     */
    private AtomicInteger uploadedImages = new AtomicInteger(0);// 已经上传成功的图片数
    private boolean isNeedCache = true;//是否需要缓存之前已经上传的项目
    private IEasyCache<Object> cache = EasyCache.getDefaultCache();
    private PhotoData video;
    /**
     * Stays -1 until setVideoStuff is called, so no image slot is treated as the video.
     */
    private int mVideoIndex;
    private String mVideoUniqueId;
    private List<RelevantWork> relevantWorks = new ArrayList<>();
    private UniVideoPublishHelper videoPublishHelper;
    /**
     * Set when a first-pass image upload fails; it stops further iterations of the check loop and
     * keeps uploadVideo from starting.
     */
    private boolean cancel;
    /**
     * Only ever 0.0 or 1.0, as set by setVideoStuff, and used as a multiplier: 1.0 shrinks image
     * progress to 10%, while 0.0 leaves it at 100%.
     */
    private double isVideoExist;//是否已经上传了视频，>0为已经上传
    /**
     * Default size, replaced by the width and height the server returns for the entry at position
     * 0.
     */
    private int coverWidth = 240;
    private int coverHeight = 360;

    private double videoUploadPercentage;//视频上传的进度
    private List<TwitterTagsData.TwitterTagItem> mTags;
    public static class Factory{
        public PublishTask genPublishTask(){
            return new PublishTask();
        }

    }
    /**
     * Sets the per-run defaults, then hands the application context to the initializer method
     * below; twitterFlag "0" is sent unchanged to addTwitter.
     */
    public PublishTask(){
        mVideoIndex = -1;
        cancel      = false;
        isVideoExist= 0.0;
        videoUploadPercentage = 0.0;
        mVideoUniqueId = "";
        twitterFlag    = "0";
        PublishTask(ApplicationContextGetter.instance().get());
    }

    /**
     * Builds the observable; nothing uploads until a subscriber attaches, and each subscription
     * runs the OnSubscribe again against this task's shared fields.
     */
    private void PublishTask(Context context){
        this.applicationContext = context.getApplicationContext();
        uploadedImages.set(0);
        publishObservable = Observable.create(
                new Observable.OnSubscribe<PublishStatusData>() {
                    @Override
                    public void call(final Subscriber<? super PublishStatusData> subscriber) {

                        // Its upload callbacks report progress on their own, alongside the
                        // ImageUploader pass that follows.
                        checkImageDatasAndUpload(subscriber);
                        /*upload images*/
                        if(images != null && images.size()>0) {
                            ImageUploader uploader = new ImageUploader(
                                    applicationContext);
                            // The results arrive in onNext below, and each one carries the index
                            // of the image it belongs to.
                            uploader.setUploadType(3)
                                    .getUploadObservable(images)
                                    .subscribe(
                                            new Observer<ImageUploader.ImageUploadResult>() {
                                                @Override
                                                public void onCompleted() {
                                                    //indicate images uploading completed
                                                    double image_percent_completed = (1.0 - isVideoExist *VIDEO_PERCENTAGE);
                                                    if(image_percent_completed == 1.0)//if there is no video ,this should be indicate
                                                    {
                                                        // The final 1.0 status and the post request are
                                                        // issued under the lock, so no other callback emits
                                                        // between them.
                                                        synchronized (MUTEX) {
                                                            subscriber
                                                                    .onNext(new PublishStatusData(1.0, false));
                                                            postTwitter(subscriber);
                                                        }
                                                    }else {
                                                        //upload video
                                                        if (video != null && video.path!=null&& !video.path.equalsIgnoreCase(""))
                                                        {
                                                            // The post is then made from the video success
                                                            // callback once the unique id is known.
                                                            uploadVideo(subscriber);
                                                        }


                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable t) {
                                                    synchronized (MUTEX) {
                                                        // An ImageUploader error goes to onError, unlike the
                                                        // other failure paths, which emit a -1 status and
                                                        // complete.
                                                        subscriber.onError(t);
                                                    }
                                                }

                                                @Override
                                                public void onNext(
                                                        ImageUploader.ImageUploadResult imageUploadResult) {
                                                    // Progress is based on currentIndex, not on a count:
                                                    // with 4 images and a video, index 2 gives 2/4*0.1 =
                                                    // 0.05; without a video it gives 0.5.
                                                    double percent = 1.0
                                                            * imageUploadResult.currentIndex
                                                            / images.size()
                                                            * (1.0 - isVideoExist * VIDEO_PERCENTAGE);

                                                    // Writes the upload result back into the caller's
                                                    // list entry and re-caches the whole list, so the
                                                    // cached images reflect each finished upload.
                                                    EditedImageData editedImageData = images.get(imageUploadResult.currentIndex);
                                                    editedImageData.imageLinkUpload = imageUploadResult.imageLinkUpload;
                                                    editedImageData.imagePathUpload = imageUploadResult.imagePathUpload;

                                                    cache.put(UPLOADED_IMAGE_KEY, images);
                                                    synchronized (MUTEX) {
                                                        subscriber
                                                                .onNext(new PublishStatusData(
                                                                        percent,
                                                                        false));
                                                    }
                                                }
                                            });
                        }
                    }
                });
    }

    public PublishTask iNeedCache(boolean isNeedCache)
    {
        this.isNeedCache = isNeedCache;
        return this;
    }

    /**
     * @param images 上传之前的图片（uri格式）
     * @param contents 发表说说内容
     */
    public PublishTask setImagesAndContents(List<EditedImageData>images,String contents)
    {
        this.images = images;
        // A null argument keeps the previous contents, but the cache still receives the argument
        // as given, null included.
        if(contents != null)
        {
            this.contents =contents;
        }
        cache.put(CONTENT_KEY, contents);
        return this;
    }

    public PublishTask setVideoStuff(int index, String uniqueId, PhotoData videoData)
    {
        // index is the position in images that holds the video's cover; postTwitter turns that
        // slot into a video entry.
        this.mVideoIndex = index;
        this.mVideoUniqueId = uniqueId;
        this.video = videoData;
        // A given uniqueId names a video uploaded before; it is posted without a new upload.
        this.isVideoExist = (videoData != null && !TextUtils.isEmpty(videoData.path)
                && TextUtils.isEmpty(uniqueId)) ? 1.0 : 0.0;
        return this;
    }

    public PublishTask setTags(List<TwitterTagsData.TwitterTagItem> tags){
        mTags = tags;
        cache.put(TAGS_KEY,tags);
        return this;
    }

    public PublishTask setRelevantWorks(List<RelevantWork> relevantWorks)
    {
        this.relevantWorks = relevantWorks;
        cache.put(RELATIVE_WORK_KEY,relevantWorks);
        return this;
    }

    public Observable<PublishStatusData> getPublishObservable()
    {
        // Returned without the schedulers that subscribe applies, so the work runs on whichever
        // thread subscribes.
        return publishObservable;
    }

    public void subscribe(PublishObserver observer){
        // Runs the upload sequence on a new thread and delivers each status to the observer on the
        // Android main thread.
        publishObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /* check if there is an EditedImageData with no imagePathUpload,and upload it */
    private void checkImageDatasAndUpload(final Subscriber<? super PublishStatusData> subscriber){
        // images must be set to a non-null list before subscribing; cancel is checked only between
        // iterations.
        for (int i = 0; i < images.size()&&(!cancel); i++) {
            final EditedImageData imageData = images.get(i);
            // Entries that already have an upload path are counted but emit no status.
            if (!TextUtils.isEmpty(imageData.imagePathUpload)) {
                /*已经上传过*/
                uploadedImages.addAndGet(1);
            } else if (TextUtils.isEmpty(imageData.imagePathEdited)) {
                /*编辑后文件未缓存，本地获取后上传*/
                // video is valid
                if(i==mVideoIndex){
                    Bitmap bm = ThumbnailUtils
                            .createVideoThumbnail(video.path, MediaStore.Images.Thumbnails.MINI_KIND);//用缩略图作为视频封面
                    if (bm != null) {
                        PublishApi.imageUploadDynamic(bm, new UICallback<UploadImageData>() {
                            @Override
                            public void onSuccess(UploadImageData response) {
                                imageData.imagePathUpload = response.getResult().getPath();
                                imageData.imageLinkUpload = response.getResult().getLink();
                                // The contains check keeps indexOf from returning -1; only the
                                // entry at position 0 sets the cover size.
                                if(images.contains(imageData)) {
                                    int index = images.indexOf(imageData);
                                    if (index == 0) {//第一张图片为封面
                                        coverWidth = response.getResult().getW();
                                        coverHeight = response.getResult().getH();
                                    }
                                }
                                cache.put(UPLOADED_IMAGE_KEY, images);

                                synchronized (MUTEX) {
                                    subscriber
                                            .onNext(new PublishStatusData(
                                                    updatePercentage(),
                                                    false));
                                }

                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                // errorCode 0 gets the network hint message and any other code
                                // gets no message; either way, cancel stops later loop iterations
                                // and the video upload.
                                if(errorCode==0)
                                    subscriber.onNext(new PublishStatusData(-1, true).setMsg("发表失败了，请检查网络状态。"));
                                else
                                    subscriber.onNext(new PublishStatusData(-1, true));

                                cancel = true;
                            }
                        });
                    }
                    else {
                        //no thumb for video
                        processNoCoverVideo(imageData);
                        cache.put(UPLOADED_IMAGE_KEY, images);

                        synchronized (MUTEX) {
                            subscriber
                                    .onNext(new PublishStatusData(
                                            updatePercentage(),
                                            false));
                        }
                    }
                }
                else {
                    // A non-video slot with no edited file cannot be uploaded, so the run is
                    // marked failed and completed at once.
                    subscriber.onNext(new PublishStatusData(-1, true));
                    subscriber.onCompleted();
                    return;
                }
            }
            else {
                // If decoding yields null, this entry gets no upload from this pass and no status
                // is emitted for it here.
                Bitmap bm = BitmapUtil.getBitmapFromPath(applicationContext,
                        imageData.imagePathEdited, null);
                if (bm != null) {
                    PublishApi.imageUploadDynamic(bm, new UICallback<UploadImageData>() {
                        @Override
                        public void onSuccess(UploadImageData response) {
                            imageData.imagePathUpload = response.getResult().getPath();
                            imageData.imageLinkUpload = response.getResult().getLink();
                            if(images.contains(imageData)) {
                                int index = images.indexOf(imageData);
                                if (index == 0) {//第一张图片为封面
                                    coverWidth = response.getResult().getW();
                                    coverHeight = response.getResult().getH();
                                }
                            }
                            cache.put(UPLOADED_IMAGE_KEY, images);

                            synchronized (MUTEX) {
                                subscriber
                                        .onNext(new PublishStatusData(
                                                updatePercentage(),
                                                false));
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            if(errorCode==0)
                                subscriber.onNext(new PublishStatusData(-1, true).setMsg("发表失败了，请检查网络状态。"));
                            else
                                subscriber.onNext(new PublishStatusData(-1, true));

                            cancel = true;
                        }
                    });

                }
            }
        }
    }
    //返回当前的发表进度，以图片数目为基准
    private double updatePercentage(){
        // Counts this image and scales by the image share: the 3rd of 4 images gives 3/4 = 0.75
        // without a video and 0.075 with one.
        int progress = uploadedImages.addAndGet(1);
        return 1.0 * progress
                / images.size()
                * (1 - isVideoExist* VIDEO_PERCENTAGE);
    }

    private void uploadVideo(final Subscriber<? super PublishStatusData> subscriber)
    {
        // After a first-pass failure has set cancel, no video upload starts and no status follows
        // from here.
        if(!cancel) {
            videoPublishHelper = new UniVideoPublishHelper(applicationContext,video.path,new UniVideoPublishHelper.UploadVideoSuccessCallBack() {
                @Override
                public void uploadVideosuccessCallBack(String uniqueId) {
                    // The unique id stored here is what postTwitter sends for the video entry.
                    mVideoUniqueId = uniqueId;
                    videoUploadPercentage = 1.0;
                    cache.put(UPLOADED_VIDEO_ID_KEY,
                            mVideoUniqueId);

                    synchronized (MUTEX) {
                        subscriber
                                .onNext(new PublishStatusData(
                                        (1.0),
                                        false));
                        postTwitter(subscriber);
                    }
                }

                @Override
                public void onUploading(long progress, long sum) {
                    //当前视频上传进度
                    if((progress*1.0/sum)-videoUploadPercentage>0.1) {
                        videoUploadPercentage = progress * 1.0 / sum;
                        synchronized (MUTEX) {
                            subscriber
                                    .onNext(new PublishStatusData(
                                            videoUploadPercentage*VIDEO_PERCENTAGE+IMAGE_PERCENTAGE, false));
                        }
                    }
                }

                @Override
                public void onUploadFailed() {
                    //failed to upload a video,对于整个流程做失败提示。
                    synchronized (MUTEX) {
                        // A video failure ends the run with the network hint message, and no post
                        // is made.
                        subscriber
                                .onNext(new PublishStatusData(
                                        -1, true).setMsg("发表失败了，请检查网络状态。"));
                        subscriber
                                .onCompleted();
                    }
                }
            });
            videoPublishHelper.videoPublish();
        }
    }

    // 发表说说
    private void postTwitter(final Subscriber<? super PublishStatusData> subscriber) {
        // Rebuilds the post items from images in order: the video slot becomes a type 2 entry with
        // the unique id and the cover path, and each other uploaded image becomes a type 1 entry
        // with its link.
        dynamicItemDatas = new ArrayList<>();
        List<PhotoData> needDeletedImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            EditedImageData item = images.get(i);
            if (i == mVideoIndex) {
                DynamicItemData dynamicItemData = new DynamicItemData();
                dynamicItemData.setType(2);
                dynamicItemData.setVideoUnique(mVideoUniqueId);
                dynamicItemData.setImage(item.imagePathUpload);
                dynamicItemDatas.add(dynamicItemData);
            } else if (!TextUtils.isEmpty(item.imagePathUpload)) {
                DynamicItemData dynamicItemData = new DynamicItemData();
                dynamicItemData.setType(1);
                dynamicItemData.setImage(item.imageLinkUpload);
                dynamicItemDatas.add(dynamicItemData);
            }
        }

        // Any non-video image without an upload path leaves the list shorter than images, for
        // example 3 of 4, and the post is abandoned with a failure status.
        if (dynamicItemDatas.size() != images.size()) {
            subscriber.onNext(new PublishStatusData(-1, true));
            subscriber.onCompleted();
        } else {
            com.brivazo.uni.biz.api.PublishApi
                    .addTwitter(contents, twitterFlag, dynamicItemDatas, relevantWorks, new IUniRequestCallback<AddTwitterData>() {
                                @Override
                                public void onSuccess(AddTwitterData response) {
                                    // Records an analytics event before reporting 1 and
                                    // completing.
                                    MGVegetaGlass.instance().event("8131032");
                                    subscriber.onNext(new PublishStatusData(1, false));
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    // errorCode 0 maps to the network hint; other codes pass the
                                    // server's message to the observer.
                                    if(errorCode==0) {
                                        subscriber.onNext(new PublishStatusData(-1, true).setMsg("发表失败了，请检查网络状态。"));
                                        subscriber.onCompleted();
                                    }
                                    else {
                                        subscriber.onNext(new PublishStatusData(-1, true).setMsg(msg));
                                        subscriber.onCompleted();
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Fills a video slot that has no thumbnail with fixed cover paths; when that slot is at
     * position 0, the cover size becomes 240x360.
     */
    private void processNoCoverVideo(EditedImageData imageData){
        imageData.imagePathUpload = "/p1/160328/upload_ifrgeztbgbswmmzzg4zdambqmeyde_240x360.jpg";
        imageData.imageLinkUpload = "http://s16.mogucdn.com/p1/160328/upload_ifrgeztbgbswmmzzg4zdambqmeyde_240x360.jpg";
        if(images.contains(imageData)) {
            int index = images.indexOf(imageData);
            if (index == 0) {//第一张图片为封面
                coverWidth = 240;
                coverHeight = 360;
            }
        }
    }

    /**
     * Until the first image's upload has reported its size, this returns the default width.
     */
    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }
}

/*
 * Runs a queued publish job in the background: it reads the saved draft from
 * PublishStorageManager, uploads an optional video and then each image, and finally posts the
 * text, tags-free media list and related works through PublishApi.addTwitter. Progress moves
 * through the stored upload status: it must be 1 to start, becomes 2 while uploading, 3 on failure
 * and 4 on success. Every step reports to listeners through one broadcast action whose extras
 * carry the status, a weighted percentage and an optional message or post id. Uploads already
 * recorded in the manager are skipped, so a failed job can be restarted and continue where it
 * stopped.
 */
package com.brivazo.uni.biz.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.remote.photo.PhotoData;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.base.utils.UniLog;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.biz.api.PublishApi;
import com.brivazo.uni.biz.data.mine.AddTwitterData;
import com.brivazo.uni.biz.data.publish.DynamicItemData;
import com.brivazo.uni.biz.multimedia.util.UniVideoPublishHelper;
import com.brivazo.uni.database.RelevantWork;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PublishService extends IntentService {

    private ArrayList<TwitterTagsData.TwitterTagItem> mTags;
    private String mContent;

    private ArrayList<RelevantWork> relevantWorks;
    private PublishStorageManager mManager;
    private String mVideoUniqueId;
    private PhotoData video;
    private ArrayList<EditedImageData> mImageList;
    private UniVideoPublishHelper videoPublishHelper;
    private ArrayList<DynamicItemData> dynamicItemDatas;
    private String twitterFlag;

    /**
     * One worker thread, so the image upload tasks queued in uploadImages start one after another
     * in list order.
     */
    private static final int mThreadCount = 1;
    private ExecutorService mExecutorService;

    /**
     * Together with isSuccess, makes uploadFail a one-shot: once either flag is set, later
     * failures neither change the stored status nor broadcast again.
     */
    private boolean isFailed;
    private boolean isSuccess;
    /**
     * Guards the shared mBundle and mStatusIntent fields so a progress count and its broadcast are
     * not interleaved with another broadcast.
     */
    private final Object mutex = new Object();

    /**
     * Position in mImageList of the slot that holds the video cover; -1 when there is none.
     */
    private int mVideoIndex = -1;

    /**
     * Fraction of the video sent so far, from 0 to 1; set to 1 once the video is uploaded or was
     * already uploaded on an earlier run.
     */
    private double videoUploadPercentage = 0;

    /**
     * Share of the overall progress given to the video when one exists; the images then share the
     * remaining 0.1.
     */
    private static double VIDEO_PERCENTAGE = 0.9;
    private static double IMAGE_PERCENTAGE = 0.1;

    public PublishService() {
        super("com.brivazo.uni.PublishService");
    }

    public PublishService(String name) {
        super(name);
        isFailed = false;
        isSuccess = false;
    }

    {
        mVideoUniqueId = "";
        twitterFlag = "0";
        mExecutorService = Executors.newFixedThreadPool(mThreadCount);
    }

    /**
     * The service is only started with intents, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mManager = PublishStorageManager.getInstance(this);
        mImageList = (ArrayList<EditedImageData>) mManager.getKeeperImages();
        relevantWorks = mManager.getKeeperRelevantWork();
        mVideoIndex = mManager.getVideoIndex();
        mVideoUniqueId = mManager.getVideoId();
        mContent = mManager.getKeeperContent();
        mTags = mManager.getTags();
        video = mManager.getVideoData();
        // An empty or missing extra keeps the default flag "0".
        String twitterFlag = intent.getStringExtra("twitter_post_flag");
        if (!TextUtils.isEmpty(twitterFlag)) {
            this.twitterFlag = twitterFlag;
        }

        // Status 1 marks a draft that is ready to publish; anything else is treated as a read
        // error and the service stops without uploading.
        if (mManager.getKeeperUploadStatus() == 1) {
            startUpload();
        } else {
            PinkToast.makeText(this, "发布数据读取错误！", Toast.LENGTH_LONG).show();
            stopSelf();
        }

        // Clears the guard flags used by uploadFail.
        isFailed = false;
        isSuccess = false;
    }

    private void startUpload() {
        // Marks the job as uploading and resets the uploaded-image counter; uploadImages later
        // re-counts images that already have an upload path, so the counter ends up right on a
        // restart.
        mManager.setKeeperUploadStatus(2);
        mManager.setKeeperImageUploadedCount(0);
        PublishStorageManager.getInstance(getApplicationContext()).syncToCache();
        sendUploadStatusBroadcast(2);
        calculatePercentage();
        // With no video, or an empty path, the job goes straight to the images; otherwise the
        // video goes first and uploadImages is called from its success path.
        if (video == null || video.path == null || video.path.equalsIgnoreCase("")) {
            uploadImages();
        } else {
            // 开始上传视频
            uploadVideos();
        }
    }

    private void calculatePercentage() {
    }

    private void uploadVideos() {
        // Runs on the shared handler rather than the intent worker thread, so the video helper and
        // its callbacks start from that handler's thread.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

                // A video uploaded on an earlier run is not sent again; its progress counts as
                // complete.
                if (mManager.getIsVideoUploaded()) {
                    videoUploadPercentage = 1;
                    sendUploadStatusBroadcast(6);
                    // The broadcast has already posted when every image was uploaded earlier too.
                    if (!mManager.isAllDatasUploaded()) {
                        uploadImages();
                    }
                } else {

                    videoPublishHelper = new UniVideoPublishHelper(getApplicationContext(),
                            video.path, new UniVideoPublishHelper.UploadVideoSuccessCallBack() {

                                @Override
                                public void uploadVideosuccessCallBack(String uniqueId) {
                                    UniLog.d("zcc", " on Video upload finished");
                                    mVideoUniqueId = uniqueId;
                                    videoUploadPercentage = 1;
                                    mManager.setVideoId(mVideoUniqueId);
                                    mManager.setIsVideUploaded(true);
                                    sendUploadStatusBroadcast(6);
                                    uploadImages();
                                }

                                @Override
                                public void onUploading(long uploadedData, long totalData) {
                                    UniLog.d("zcc",
                                            "on video Upload: uploaded " + uploadedData
                                                    + " \t total" + totalData);
                                    // Throttles broadcasts to steps of more than 0.1: with 0.2
                                    // last reported, 35 of 100 bytes gives 0.15 over and
                                    // broadcasts, while 28 of 100 gives 0.08 and does not.
                                    if ((uploadedData * 1.0 / (double) totalData) - videoUploadPercentage > 0.1) {
                                        videoUploadPercentage = uploadedData * 1.0
                                                / (double) totalData;
                                        sendUploadStatusBroadcast(6);
                                    }
                                }

                                @Override
                                public void onUploadFailed() {
                                    UniLog.d("zcc", " on video upload failed");
                                    uploadFail("发表失败了，请检查网络状态。");
                                }
                            });
                    videoPublishHelper.videoPublish();
                }
            }
        });

    }

    /**
     * Uploads one edited image and records its server path and link on that same EditedImageData,
     * which is also an element of mImageList.
     */
    private class UploadBitmapTask extends AsyncTask<EditedImageData, Void, EditedImageData> {

        private boolean isCanceled;

        private UploadBitmapTask() {
            isCanceled = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected EditedImageData doInBackground(EditedImageData... params) {
            // Set by onCancelled, so a cancelled task does nothing.
            if (!isCanceled) {
                final EditedImageData imageData = params[0];
                // A path that cannot be decoded gives a null bitmap; the task is then cancelled,
                // and onCancelled reports the failure.
                Bitmap bm = BitmapUtil.getBitmapFromPath(PublishService.this,
                        imageData.imagePathEdited, null);
                if (bm != null) {
                    com.brivazo.uni.basebiz.api.PublishApi.imageUploadDynamic(bm, new UICallback<UploadImageData>() {
                        @Override
                        public void onSuccess(UploadImageData response) {

                            Log.d("zcc", "upload image success");
                            imageData.imagePathUpload = response.getResult().getPath();
                            imageData.imageLinkUpload = response.getResult().getLink();

                            // Only the first list entry sets the cover size, using the width and
                            // height returned by the server.
                            if (mImageList.contains(imageData)) {
                                int index = mImageList.indexOf(imageData);
                                if (index == 0) {
                                    mManager.setKeeperCoverSize(response.getResult().getW(),
                                            response.getResult().getH());
                                }
                            }
                            // Writes the whole list back so the new upload path survives a
                            // restart.
                            mManager.setKeeperImages(mImageList);
                            // Called directly from the callback rather than through
                            // publishProgress, so it runs on whatever thread delivers the upload
                            // result.
                            UploadBitmapTask.this.onProgressUpdate();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.d("zcc", "upload image failed");
                            // Code 0 shows a fixed network message; any other code shows the
                            // server's message.
                            if (code == 0) {
                                uploadFail("发表失败了，请检查网络状态。");
                            } else {
                                uploadFail(msg);
                            }
                            UploadBitmapTask.this.cancel(true);
                        }
                    });
                } else {
                    cancel(true);
                }
            }
            // The result is always null; the outcome is reported only through the callbacks.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Until the manager reports everything uploaded, counts this image and broadcasts;
            // that broadcast itself calls postTwitter when the new count completes the set.
            if (!mManager.isAllDatasUploaded()) {
                updateProgress();
            } else {
                // 成功态
                postTwitter();
                cancel(true);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            isCanceled = true;
            uploadFail();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(EditedImageData editedImageData) {
            super.onPostExecute(editedImageData);
        }
    }

    /**
     * Builds the cover for the video slot from a thumbnail of the video file and uploads it the
     * same way UploadBitmapTask uploads an edited image.
     */
    private class GenerateVideoCoverAndUploadTask extends AsyncTask<EditedImageData, Void, Void> {

        private boolean isCanceled;

        private GenerateVideoCoverAndUploadTask() {
            isCanceled = false;
        }

        @Override
        protected Void doInBackground(EditedImageData... params) {
            if (!isCanceled) {
                // The thumbnail can be null when the file cannot be read; processNoCoverVideo then
                // fills in a fixed cover.
                Bitmap bm = ThumbnailUtils.createVideoThumbnail(video.path,
                        MediaStore.Video.Thumbnails.MINI_KIND);
                final EditedImageData imageData = params[0];
                if (bm != null) {
                    com.brivazo.uni.basebiz.api.PublishApi.imageUploadDynamic(bm, new UICallback<UploadImageData>() {
                        @Override
                        public void onSuccess(UploadImageData response) {

                            Log.d("zcc", "upload image success");
                            imageData.imagePathUpload = response.getResult().getPath();
                            imageData.imageLinkUpload = response.getResult().getLink();

                            if (mImageList.contains(imageData)) {
                                int index = mImageList.indexOf(imageData);
                                if (index == 0) {
                                    mManager.setKeeperCoverSize(response.getResult().getW(),
                                            response.getResult().getH());
                                }
                            }
                            mManager.setKeeperImages(mImageList);
                            GenerateVideoCoverAndUploadTask.this.onProgressUpdate();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.d("zcc", "upload image failed");
                            if (code == 0) {
                                uploadFail("发表失败了，请检查网络状态。");
                            } else {
                                uploadFail(msg);
                            }
                            GenerateVideoCoverAndUploadTask.this.cancel(true);
                        }
                    });
                } else {
                    processNoCoverVideo(imageData);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            if (!mManager.isAllDatasUploaded()) {
                updateProgress();
            } else {
                // 成功态
                postTwitter();
                cancel(true);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            isCanceled = true;
            uploadFail();
            super.onCancelled();
        }
    }

    // No thumbnail could be generated: use a fixed placeholder cover image
    private void processNoCoverVideo(EditedImageData imageData) {
        imageData.imagePathUpload = "/p1/160328/upload_ifrgeztbgbswmmzzg4zdambqmeyde_240x360.jpg";
        imageData.imageLinkUpload = "http://img.cdn.example/p1/160328/upload_ifrgeztbgbswmmzzg4zdambqmeyde_240x360.jpg";

        if (mImageList.contains(imageData)) {
            int index = mImageList.indexOf(imageData);
            if (index == 0) {
                mManager.setKeeperCoverSize(240, 360);
            }
        }
        mManager.setKeeperImages(mImageList);
        // Runs on the task's background thread, so postTwitter may be reached from here as well as
        // from a broadcast.
        if (!mManager.isAllDatasUploaded()) {
            updateProgress();
        } else {
            // 成功态
            postTwitter();
        }
    }

    private void uploadImages() {
        // Walks the list in order, stopping at the first bad state; images are queued on the
        // single-thread executor and finish later, so this loop returns before any upload ends.
        for (int i = 0; i < mImageList.size(); i++) {
            EditedImageData imageData = mImageList.get(i);
            // Any status other than 2 means the job was failed or finished elsewhere, so the loop
            // stops.
            if (mManager.getKeeperUploadStatus() != 2) {
                uploadFail();
                break;
            }

            // A non-empty upload path means a previous run already sent this image; it is counted
            // but not sent again.
            if (!TextUtils.isEmpty(imageData.imagePathUpload)) {
                // 已经上传，需要更新进度
                mManager.keeperImagesUploadedPlusOne();
                PublishStorageManager.getInstance(getApplicationContext()).syncToCache();
                sendUploadStatusBroadcast(2);
                if (mManager.isAllDatasUploaded()) {
                    // 成功态: sendUploadStatusBroadcast above has already called postTwitter
                    break;
                }
            } else {
                // 上传
                if (TextUtils.isEmpty(imageData.imagePathEdited)) {
                    // Only the video slot may have no edited image, since its cover comes from the
                    // video; any other image without an edited path fails the whole job.
                    if (i == mVideoIndex) {
                        new GenerateVideoCoverAndUploadTask()
                                .executeOnExecutor(mExecutorService, imageData);
                    } else {
                        uploadFail();
                        break;
                    }
                } else {
                    new UploadBitmapTask().executeOnExecutor(mExecutorService, imageData);
                }
            }
        }
    }

    /**
     * Synchronized because it can be reached from several threads: broadcasts, task callbacks and
     * processNoCoverVideo.
     */
    private synchronized void postTwitter() {
        // Posting only happens while the job is still uploading; at any other status the call ends
        // in uploadFail, which does nothing once isSuccess or isFailed is set.
        if (mManager.getKeeperUploadStatus() == 2) {
            dynamicItemDatas = new ArrayList<DynamicItemData>();
            ArrayList<String> imagePaths = new ArrayList<String>();
            for (int i = 0; i < mImageList.size(); i++) {
                EditedImageData item = mImageList.get(i);
                // The video slot becomes type 2 carrying the video id and the cover's upload path;
                // other images become type 1 carrying the link, and only when they have an upload
                // path.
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

            // A size mismatch means some image was never uploaded; for example three entries with
            // the video at 0 and entry 2 lacking a path give two items, not three, so the job
            // fails.
            if (dynamicItemDatas.size() != mImageList.size()) {
                uploadFail();
            } else {

                PublishApi.addTwitter(mContent, twitterFlag, dynamicItemDatas, relevantWorks,
                        new IUniRequestCallback<AddTwitterData>() {
                            @Override
                            public void onSuccess(AddTwitterData response) {
                                // Set before the status becomes 4 so any later uploadFail call
                                // does nothing.
                                isSuccess = true;
                                MGVegetaGlass.instance().event("8131032");
                                mManager.setKeeperUploadStatus(4);
                                // The success broadcast carries the new post id so listeners can
                                // show the new post.
                                sendUploadStatusBroadcast(4, "",
                                        response.getResult().getDynamicId());
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (code == 0) {
                                    uploadFail("发表失败了，请检查网络状态。");
                                } else {
                                    uploadFail(msg);
                                }

                            }
                        });
            }
        } else {
            uploadFail();
        }
    }

    /**
     * Fails without a message, so the broadcast carries no msg extra.
     */
    private void uploadFail() {
        uploadFail(null);
    }

    private void uploadFail(String msg) {
        // Only the first failure, and none after success, changes the stored status to 3, saves it
        // and broadcasts.
        if (!isFailed && !isSuccess) {
            isFailed = true;
            mManager.setKeeperUploadStatus(3);
            PublishStorageManager.getInstance(getApplicationContext()).syncToCache();
            sendUploadStatusBroadcast(3, msg);
        }
    }

    @Override
    public void onDestroy() {
        // Saves the manager's state to its cache when the service ends, whether or not the job
        // finished.
        PublishStorageManager.getInstance(this).syncToCache();
        super.onDestroy();
    }

    /**
     * Rebuilt for every broadcast under mutex; kept as fields but never reused between calls.
     */
    private Bundle mBundle;
    private Intent mStatusIntent;

    private void sendUploadStatusBroadcast(int state) {
        sendUploadStatusBroadcast(state, null, null);
    }

    private void sendUploadStatusBroadcast(int state, String msg) {
        sendUploadStatusBroadcast(state, msg, null);
    }

    /**
     * All status broadcasts pass through here, and it also starts postTwitter when the manager
     * reports everything uploaded, so the final post can be triggered by any broadcast sent at
     * that point.
     */
    private void sendUploadStatusBroadcast(int state, String msg, String msgId) {
        synchronized (mutex) {
            mBundle = new Bundle();
            mStatusIntent = new Intent();
            mBundle.putInt("progress_type_key", state);
            // Checks the manager's video index, not the field, so the weighting follows the stored
            // draft.
            int hasVideoSign = mManager.getVideoIndex() > -1 ? 1 : 0;
            // Video progress weighs VIDEO_PERCENTAGE of the total when a video exists
            double percentage = (1 - VIDEO_PERCENTAGE * hasVideoSign)
                    * (mManager.getKeeperImageUploadedCount() * 1.0 / mManager.getKeeperImages()
                            .size()) + VIDEO_PERCENTAGE * hasVideoSign * videoUploadPercentage;
            // Worked example with a video, 3 of 4 images counted and the video half sent: 0.1 *
            // 0.75 + 0.9 * 0.5 = 0.525; without a video, 3 of 4 gives 0.75.
            mBundle.putDouble("progress_percentage_key", percentage);
            if (mManager.isAllDatasUploaded()) {
                postTwitter();
            }
            if (!TextUtils.isEmpty(msgId)) {
                mBundle.putString("publish_key_twitter_id", msgId);
            }
            if (!TextUtils.isEmpty(msg)) {
                mBundle.putString("publish_key_msg", msg);
            }
            // Only the success broadcast says whether the post included a video.
            if (state == 4) {
                mBundle.putBoolean("key_publish_has_video",
                        mManager.getVideoIndex() > -1);
            }
            mStatusIntent.putExtras(mBundle);
            mStatusIntent.setAction("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
            sendBroadcast(mStatusIntent);
        }
    }

    private void updateProgress() {
        // The lock is reentrant, so holding it here while sendUploadStatusBroadcast takes it again
        // keeps the count increment and its broadcast together.
        synchronized (mutex) {
            mManager.keeperImagesUploadedPlusOne();
            sendUploadStatusBroadcast(2);
        }
    }

}

/*
 * Holds the draft of one publish: text, images, tags, related works, video details, and the upload
 * state with its uploaded count. It is Serializable and has a no-argument constructor, and
 * PublishStorageManager stores it as Gson JSON. resetDataStatus turns states that cannot survive a
 * reload into settled ones. The getters for content, images, related works and video data create
 * and store an empty value when the field is null, so those getters never return null.
 */
package com.brivazo.uni.basebiz.common.manager;

import com.brivazo.remote.photo.PhotoData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.common.utils.FileUtil;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.database.RelevantWork;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布时各种类型的数据存储类
 */
public class PublishDataKeeper implements Serializable {

    // keeper类型
    public static final int PROGRESS_TYPE_PUBLISH = 1;// 发布中还没到传图步骤的时候
    /**
     * mProgressingType holds one of these values or INVALID_TYPE.
     */
    public static final int PROGRESS_TYPE_UPLOADING = 2;// 正在传图的时候
    public static final int PROGRESS_TYPE_FAILED = 3;// 上传失败的时候
    public static final int PROGRESS_TYPE_SUCCESS = 4;// 上传成功的时候
    public static final int PROGRESS_TYPE_UPLOADING_VIDEO = 5;// 视频上传
    public static final int PROGRESS_TYPE_KEY_SENDDING_UPLOADING_PROGRESS = 6;// 展示上传进度界面
    public static final int INVALID_TYPE = -1;// 无效类型

    // 通知Action
    public static final String PUBLISH_PROGRESS_ACTION = "com.brivazo.uni.PUBLISH_PROGRESS_ACTION";
    // 通知的状态指令key
    public static final String PROGRESS_TYPE_KEY = "progress_type_key";
    // 通知中进度值key
    public static final String PROGRESS_PERCENTAGE_KEY = "progress_percentage_key";

    private int mProgressingType;
    private List<EditedImageData> mImages;
    private String mContent;
    private int mUploadedCount;
    private ArrayList<TwitterTagsData.TwitterTagItem> mTags;
    private ArrayList<RelevantWork> relevantWorkArrayList;
    /**
     * -1 means the draft has no video; PublishStorageManager only waits for a video upload when
     * this is above -1.
     */
    private int videoIndex;
    private int coverWidth;
    private int coverHeight;
    private String videoId;
    private PhotoData videoData;
    private boolean isVideoUploaded;

    /**
     * A fresh keeper has no state, no images or content, a zero count, no video (index -1) and the
     * video not marked uploaded.
     */
    public PublishDataKeeper() {
        mProgressingType = INVALID_TYPE;
        mUploadedCount = 0;
        setmImages(null);
        setmProgressingType(INVALID_TYPE);
        setmUploadedCount(0);
        setmContent(null);
        isVideoUploaded= false;
        videoIndex= -1;
    }

    /**
     * An UPLOADING state becomes FAILED and SUCCESS becomes INVALID_TYPE; every other state is
     * left as it is.
     */
    public void resetDataStatus() {
        if (mProgressingType == PROGRESS_TYPE_UPLOADING) {
            setmProgressingType(PROGRESS_TYPE_FAILED);
        } else if (mProgressingType == PROGRESS_TYPE_SUCCESS) {
            setmProgressingType(INVALID_TYPE);
        }
    }

    /**
     * Copies only the images (the same list object), state, count and content; tags, related works
     * and all video fields stay as they were.
     */
    public void setKeeper(PublishDataKeeper keeper) {
        setmImages(keeper.getmImages());
        setmProgressingType(keeper.getmProgressingType());
        setmUploadedCount(keeper.getmUploadedCount());
        setmContent(keeper.getmContent());
    }

    public ArrayList<TwitterTagsData.TwitterTagItem> getTags() {
        return mTags;
    }

    public void setTags(ArrayList<TwitterTagsData.TwitterTagItem> tags) {
        mTags = tags;
    }
    
    /**
     * Stores the empty string it returns, so the field is no longer null afterwards.
     */
    public String getmContent() {
        if(mContent == null) {
            mContent = "";
        }
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public int getmProgressingType() {
        return mProgressingType;
    }

    public void setmProgressingType(int mProgressingType) {
        this.mProgressingType = mProgressingType;
    }

    /**
     * The created list is stored in the keeper, so items a caller adds to the returned list remain
     * in the draft.
     */
    public List<EditedImageData> getmImages() {
        if(mImages == null) {
            mImages = new ArrayList<EditedImageData>();
        }
        return mImages;
    }

    public void setmImages(List<EditedImageData> mImages) {
        this.mImages = mImages;
    }

    public ArrayList<RelevantWork> getRelevantWorkArrayList() {
        if (relevantWorkArrayList == null) {
            relevantWorkArrayList = new ArrayList<RelevantWork>();
        }
        return relevantWorkArrayList;
    }

    public void setRelevantWorkArrayList(ArrayList<RelevantWork> relevantWorkArrayList) {
        this.relevantWorkArrayList = relevantWorkArrayList;
    }

    public int getmUploadedCount() {
        return mUploadedCount;
    }

    public void setmUploadedCount(int mUploadedCount) {
        this.mUploadedCount = mUploadedCount;
    }

    /**
     * 清除keeper中的图片cache
     */
    public synchronized void delImageCache() {
        KLog.d("begin del keeper image");
        // 启动线程来删除图片，避免造成等待
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // mImages is read when the thread runs rather than when the method is called, so a
                // setmImages in between changes which files are removed; only the edited copies
                // (imagePathEdited) are deleted, and the synchronized method guards only the
                // thread start.
                if (mImages != null) {
                    List<String> imgs = new ArrayList<String>();
                    for (EditedImageData data : mImages) {
                        imgs.add(data.imagePathEdited);
                    }
                    FileUtil.delFileList(imgs);
                }
                KLog.d("del keeper image over");
            }
        });
        mThread.start();
    }

    public String getVideoId() {
        return StringUtil.getNonNullString(videoId);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    /**
     * Creates and stores an empty PhotoData on first access, so callers may change the returned
     * object in place.
     */
    public PhotoData getVideoData() {
        if (videoData == null) {
            videoData = new PhotoData();
        }
        return videoData;
    }

    public void setVideoData(PhotoData videoData) {
        this.videoData = videoData;
    }

    public boolean isVideoUploaded() {
        return isVideoUploaded;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setIsVideoUploaded(boolean isVideoUploaded) {
        this.isVideoUploaded = isVideoUploaded;
    }
}

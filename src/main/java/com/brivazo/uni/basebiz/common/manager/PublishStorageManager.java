/*
 * Keeps the current user's publish draft in a process-wide singleton and saves it as JSON through
 * MGPreferenceManager, under a key made of KEY plus the user id. changeUid switches user and
 * starts a new empty keeper. syncFromCache loads that user's saved draft and syncToCache writes it
 * back. destroy removes the draft's edited images, saves an empty draft and clears the user.
 * Without a user id nothing is saved, and loading gives a fresh keeper. Most other methods read or
 * write the keeper's fields directly.
 */
package com.brivazo.uni.basebiz.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.remote.photo.PhotoData;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.database.RelevantWork;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布数据池管理类
 */
public class PublishStorageManager {

    /**
     * For example, user id 42 is stored under UNI_PUBLISH_42.
     */
    private final String KEY = "UNI_PUBLISH_";
    private Context mContext;
    private Gson gson;
    /**
     * getInstance creates the instance with the first context it receives; contexts passed on
     * later calls are ignored.
     */
    private static PublishStorageManager mInstance = null;
    private String mUid;

    private PublishDataKeeper mKeeper;

    /**
     * Builds an empty keeper at once, so mKeeper is never null once the instance exists.
     */
    private PublishStorageManager(Context ctx) {
        mContext = ctx;
        gson = new Gson();
        keeperInit();
    }

    public static PublishStorageManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PublishStorageManager(context);
        }
        return mInstance;
    }

    public String getmUid() {
        return this.mUid;
    }

    /**
     * 初始化
     */
    public void changeUid(String mUid) {
        // The in-memory draft is dropped without saving; call syncToCache first to keep it, and
        // syncFromCache afterwards to load the new user's draft.
        this.mUid = mUid;
        keeperInit();
    }

    /**
     * 从缓存中同步数据
     */
    public void syncFromCache() {
        if (TextUtils.isEmpty(this.mUid)) {
            keeperInit();
            return;
        }
        String keeper = MGPreferenceManager.instance().getString(KEY + this.mUid);
        if (!TextUtils.isEmpty(keeper)) {
            // Right after loading, a draft saved in the middle of an upload becomes FAILED, and
            // one saved as SUCCESS becomes INVALID_TYPE.
            mKeeper = gson.fromJson(keeper, PublishDataKeeper.class);
            // 重置keeper的状态
            mKeeper.resetDataStatus();
        } else {
            keeperInit();
        }
    }

    public void syncToCache() {
        if (TextUtils.isEmpty(this.mUid)) {
            return;
        }
        String keeper = gson.toJson(mKeeper);
        MGPreferenceManager.instance().setString(KEY + this.mUid, keeper);
    }

    private void syncEmptyToCache() {
        if (TextUtils.isEmpty(this.mUid)) {
            return;
        }
        // Writes a default keeper rather than removing the key, so the next load gets an empty
        // draft.
        String keeper = gson.toJson(new PublishDataKeeper());
        MGPreferenceManager.instance().setString(KEY + this.mUid, keeper);
    }

    /**
     * 创建编辑中的数据池
     */
    public PublishDataKeeper keeperInit() {
        // Replaces the keeper object; lists or objects that callers got from the old keeper's
        // getters stay tied to the old draft.
        mKeeper = new PublishDataKeeper();
        return mKeeper;
    }

    public void resetKeeperStatus() {
        mKeeper.resetDataStatus();
    }

    public String getKeeperContent() {
        return mKeeper.getmContent();
    }

    public void setKeeperContent(String keeperContent) {
        mKeeper.setmContent(keeperContent);
    }

    public List<EditedImageData> getKeeperImages() {
        return mKeeper.getmImages();
    }

    public synchronized void setKeeperImages(List<EditedImageData> images) {
        mKeeper.setmImages(images);
    }

    public ArrayList<RelevantWork> getKeeperRelevantWork() {
        return mKeeper.getRelevantWorkArrayList();
    }

    public void setKeeperRelaventWork(ArrayList<RelevantWork> relaventWork) {
        mKeeper.setRelevantWorkArrayList(relaventWork);
    }

    public ArrayList<TwitterTagsData.TwitterTagItem> getTags() {
        return mKeeper.getTags();
    }

    public void setTags(ArrayList<TwitterTagsData.TwitterTagItem> tags) {
        mKeeper.setTags(tags);
    }

    public int getKeeperUploadStatus() {
        return mKeeper.getmProgressingType();
    }

    public synchronized void setKeeperUploadStatus(int keeperStatus) {
        KLog.d("setKeeperUploadStatus:" + keeperStatus);
        mKeeper.setmProgressingType(keeperStatus);
    }

    public int getKeeperImageUploadedCount() {
        return mKeeper.getmUploadedCount();
    }

    public void setKeeperImageUploadedCount(int uploadedCount) {
        mKeeper.setmUploadedCount(uploadedCount);
    }

    public int getVideoIndex() {
        return mKeeper.getVideoIndex();
    }

    public void setVideoIndex(int index) {
        mKeeper.setVideoIndex(index);
    }

    public String getVideoId() {
        return mKeeper.getVideoId();
    }

    public void setVideoId(String id) {
        mKeeper.setVideoId(id);
    }

    public PhotoData getVideoData() {
        return mKeeper.getVideoData();
    }

    public void setVideoData(PhotoData videoData) {
        mKeeper.setVideoData(videoData);
    }

    /**
     * The read and the write happen under this method's lock, but setKeeperImageUploadedCount on
     * its own does not take it.
     */
    public synchronized void keeperImagesUploadedPlusOne() {
        setKeeperImageUploadedCount(getKeeperImageUploadedCount() + 1);
    }

    /**
     * 清除图片缓存
     */
    public void delImageKeeperCache() {
        mKeeper.delImageCache();
    }

    /**
     * 销毁keeper内容
     */
    public void destroy() {
        KLog.d("destory keeper");
        // Order matters: image deletion runs on a thread bound to the old keeper, the empty draft
        // is written while the uid is still set, and only then are the uid and keeper cleared.
        delImageKeeperCache();
        syncEmptyToCache();
        changeUid(null);
        KLog.d("-------after destory keeper------");
    }

    /**
     * 检查keeper内的数据是否是全部已经上传完成
     */
    public boolean isAllDatasUploaded() {
        // The video counts as pending when an index is set and it is not marked uploaded; every
        // image also needs a non-empty imageLinkUpload, so a draft with no images and no video
        // returns true.
        if(getVideoIndex() > -1 && !mKeeper.isVideoUploaded()) {
            return  false;
        }
        List<EditedImageData> imgs = mKeeper.getmImages();
        for (EditedImageData data : imgs) {
            if(TextUtils.isEmpty(data.imageLinkUpload)) {
                return false;
            }
        }
        return true;
    }

    public void setIsVideUploaded(boolean isVideUploaded) {
        mKeeper.setIsVideoUploaded(isVideUploaded);
    }

    public void setKeeperCoverSize(int w, int h){
        mKeeper.setCoverWidth(w);
        mKeeper.setCoverHeight(h);
    }

    public int getCoverWidth(){
        return mKeeper.getCoverWidth();
    }

    public int getCoverHeight(){
        return mKeeper.getCoverHeight();
    }

    public boolean getIsVideoUploaded() { return mKeeper.isVideoUploaded(); }
}

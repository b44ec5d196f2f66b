/*
 * Keeps each user's publish draft (text, edited images and upload progress) in a
 * PublishDataKeeper. The keeper lives in memory. syncToCache writes it as JSON to preferences
 * under "UNI_PUBLISH_" plus the user ID, and syncFromCache reads it back; both need a non-empty
 * user ID.
 */
package com.brivazo.uni.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.util.publish.PublishDataKeeper;

import java.util.List;

/**
 * 晒货发布相关的缓存数据管理
 */
public class PublishStorageManager {
    private final String KEY = "UNI_PUBLISH_";

    private static PublishStorageManager mInstance = null;

    private String mUid;
    private Context mContext;
    private PublishDataKeeper mKeeper;

    private PublishStorageManager(Context context) {
        mContext = context;
        gson = new Gson();
        // Starts with an empty keeper, so the keeper accessors work before any sync.
        keeperInit();
    }

    public static PublishStorageManager getInstance(Context context) {
        if (mInstance == null) {
            // Only the first call's context is kept; contexts passed to later calls are ignored.
            mInstance = new PublishStorageManager(context);
        }

        return mInstance;
    }

    public String getmUid() {
        return mUid;
    }

    public void changeUid(String mUid) {
        // Replaces the keeper with an empty one without saving, so call syncToCache first to keep
        // the old user's draft.
        this.mUid = mUid;
        keeperInit();
    }

    public void syncFromCache() {

        // Without a user ID there is no key to read, so the draft is reset to empty; the same
        // happens when nothing is stored.
        if(TextUtils.isEmpty(mUid)) {
            keeperInit();
        } else {
            String json = MGPreferenceManager.instance().getString(KEY + mUid);

            if(!TextUtils.isEmpty(json)) {
                mKeeper = gson.fromJson(json, PublishDataKeeper.class);
                mKeeper.resetDataStatus();
            }else {
                keeperInit();
            }
        }

    }

    public void syncToCache() {
        if(!TextUtils.isEmpty(mUid)) {
            String json = gson.toJson(mKeeper);
            MGPreferenceManager.instance().setString(KEY + mUid, json);
        }
    }

    /******************************************* keeper **********************************************/

    private Gson gson;

    public PublishDataKeeper keeperInit() {
        mKeeper = new PublishDataKeeper();
        return mKeeper;
    }

    public void resetKeeperStatus() {
        mKeeper.resetDataStatus();
    }

    public String getKeeperContent() {
        return mKeeper.getmContent();
    }

    public void setKeeperContent(String contents) {
        mKeeper.setmContent(contents);
    }

    public List<EditedImageData> getKeeperImages() {
        return mKeeper.getmImages();
    }

    public synchronized void setKeeperImages(List<EditedImageData> images) {
        mKeeper.setmImages(images);
    }

    public int getKeeperUploadStatus() {
        return mKeeper.getmProgressingType();
    }

    public synchronized void setKeeperUploadStatus(int status) {
        mKeeper.setmProgressingType(status);
    }

    public int getKeeperUploadedCount(){
        return mKeeper.getmUploadedCount();
    }

    public void setKeeperUploadedCount(int count){
        mKeeper.setmUploadedCount(count);
    }

    public synchronized void keeperUploadedPlusOne(){
        // Synchronized, so the read, add and write of the count happen as one step for concurrent
        // callers of this method. setKeeperUploadedCount itself is not synchronized.
        setKeeperUploadedCount(getKeeperUploadedCount() + 1);
    }

    /**
     * 删除图片缓存
     */
    public void delImageKeeperCatche(){
        mKeeper.delImageCatche();
    }

    /**
     * 清除当前用户的发布缓存并重置
     */
    public void destroy(){
        delImageKeeperCatche();
        // Removes the current user's entry before changeUid(null) clears the ID and swaps in an
        // empty keeper.
        MGPreferenceManager.instance().remove(KEY + mUid);

        changeUid(null);
        syncToCache();
    }

    /**
     * 判断所有的图片是否都上传成功
     */
    public boolean isAllImageUploaded(){
        List<EditedImageData> list = mKeeper.getmImages();

        // An empty image list yields true; an image counts as uploaded once its imageLinkUpload is
        // non-empty.
        for (EditedImageData editedImageData : list) {
            if(TextUtils.isEmpty(editedImageData.imageLinkUpload)){
                return false;
            }
        }

        return true;
    }
}

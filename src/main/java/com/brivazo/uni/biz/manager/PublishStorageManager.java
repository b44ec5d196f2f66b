/*
 * Singleton that holds the in-progress publish draft (text, edited images, tags, upload status and
 * count) in a PublishDataKeeper. It persists that draft as Gson JSON in preferences, under a key
 * prefix plus the current uid. changeUid switches the user and starts a fresh empty keeper, so
 * syncFromCache must follow it to load that user's saved draft. syncToCache writes only while a
 * uid is set. destroy clears the images, stores an empty draft and drops the uid.
 */
package com.brivazo.uni.biz.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.biz.util.publish.PublishDataKeeper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class PublishStorageManager {

    private static PublishStorageManager mInstance = null;
    /**
     * Preference key prefix; with uid "42" the full key is "UNI_PUBLISH_42".
     */
    private final String KEY = "UNI_PUBLISH_";
    private PublishDataKeeper mKeeper;
    private Gson gson;
    private String mUid;
    private Context mContext;

    private PublishStorageManager(Context ctx) {
        mContext = ctx;
        this.gson = new Gson();
        keeperInit();
    }

    /**
     * Created lazily without locking, and the context from the first call is the one kept;
     * contexts passed in later calls are ignored.
     */
    public static PublishStorageManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PublishStorageManager(context);
        }
        return mInstance;
    }

    public String getmUid() {
        return mUid;
    }

    public void changeUid(String uid) {
        mUid = uid;
        keeperInit();
    }

    public void syncFromCache() {
        // With no uid there is no key to read, so the draft is reset to empty instead.
        if(TextUtils.isEmpty(mUid)){
            keeperInit();
        }else{
            String temp = MGPreferenceManager.instance().getString(KEY + mUid);
            if(!TextUtils.isEmpty(temp)) {
                // The deserialized keeper has resetDataStatus applied before callers see it; with
                // nothing stored, an empty keeper is used.
                mKeeper = gson.fromJson(temp, PublishDataKeeper.class);
                mKeeper.resetDataStatus();
            }else{
                keeperInit();
            }
        }
    }

    public void syncToCache() {
        if (!TextUtils.isEmpty(mUid)) {
            String temp = gson.toJson(mKeeper);
            MGPreferenceManager.instance().setString(KEY + mUid, temp);
        }
    }

    /**
     * Stores the JSON of a brand-new keeper, which clears the saved draft while the in-memory
     * keeper is left untouched.
     */
    private void syncEmptyToCache() {
        if (!TextUtils.isEmpty(mUid)) {
            String temp = gson.toJson(new PublishDataKeeper());
            MGPreferenceManager.instance().setString(KEY + mUid, temp);
        }
    }

    public PublishDataKeeper keeperInit() {
        mKeeper = new PublishDataKeeper();
        return mKeeper;
    }

    public void resetKeeperStatus(){
        mKeeper.resetDataStatus();
    }


    public String getKeeperContent() {
        return mKeeper.getmContent();
    }

    public void setKeeperContent(String keeperContent) {
        this.mKeeper.setmContent(keeperContent);
    }

    public List<EditedImageData> getKeeperImages() {
        return mKeeper.getmImages();
    }

    public synchronized void setKeeperImages(List<EditedImageData> keeperImages) {
        this.mKeeper.setmImages(keeperImages);
    }

    public void setTags(ArrayList<TwitterTagsData.TwitterTagItem> tags) {
        mKeeper.setTags(tags);
    }

    public ArrayList<TwitterTagsData.TwitterTagItem> getTags() {
        return mKeeper.getTags();
    }

    public int getKeeperUploadStatus() {
        return mKeeper.getmProgressingType();
    }

    public synchronized void setKeeperUploadStatus(int keeperStatus) {
        KLog.d("setKeeperUploadStatus:"+keeperStatus);
        this.mKeeper.setmProgressingType(keeperStatus);
    }

    public int getKeeperUploadedCount() {
        return mKeeper.getmUploadedCount();
    }

    public void setKeeperUploadedCount(int keeperUploadedCount) {
        this.mKeeper.setmUploadedCount(keeperUploadedCount);
    }

    /**
     * Synchronized, so two callers of this method cannot both read 2 and both write 3.
     * setKeeperUploadedCount on its own is not synchronized.
     */
    public synchronized void keeperUploadedPlusOne(){
        setKeeperUploadedCount(getKeeperUploadedCount()+1);
    }

    public void delImageKeeperCache() {
        mKeeper.delImageCache();
    }

    /**
     * Order matters here: the empty draft is written while mUid still names the user.
     * changeUid(null) runs last, leaving an empty keeper with no uid, so later syncToCache calls
     * do nothing.
     */
    public void destroy() {
        KLog.d("destory keeper");
        delImageKeeperCache();
        syncEmptyToCache();
        changeUid(null);
        KLog.d("-------after destory keeper------");
    }

    /**
     * True only when every image has a non-empty imageLinkUpload; an empty list also yields true.
     */
    public boolean isAllImageUploaded() {
        List<EditedImageData> images = mKeeper.getmImages();
        for (EditedImageData image : images) {
            if (TextUtils.isEmpty(image.imageLinkUpload)) {
                return false;
            }
        }
        return true;

    }
}

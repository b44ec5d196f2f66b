/*
 * Holds the state of one pending publish: its text, edited images, tags, progress type and
 * uploaded count, and is serializable so the whole bundle can be stored or passed as one object.
 * The content and image getters replace a null field with an empty value on first read, so callers
 * never get null from them. resetDataStatus moves a stale progress state on to the next state,
 * setKeeper copies another keeper's state into this one, and delImageCache removes the edited
 * image files on a background thread.
 */
package com.brivazo.uni.biz.util.publish;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.biz.util.FileUtil;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishDataKeeper implements Serializable {
    public static final String PUBLISH_PROGRESS_ACTION = "com.brivazo.uni.PUBLISH_PROGRESS_ACTION";
    public static final String PROGRESS_TYPE_KEY = "progress_type_key";
    /**
     * Marks that no publish state is active; the constructor and resetDataStatus both set it.
     */
    public static final int INVALID_TYPE = -1;
    public static final int PROGRESS_TYPE_PUBLISH = 1;// 发布中
    public static final int PROGRESS_TYPE_UPLOADING = 2;
    public static final int PROGRESS_TYPE_FAILED = 3;// 失败
    public static final int PROGRESS_TYPE_SUCCESS = 4;// 成功

    private String mContent;
    private List<EditedImageData> mImages;
    /**
     * Holds INVALID_TYPE or one of the PROGRESS_TYPE constants.
     */
    private int mProgressingType = INVALID_TYPE;
    private int mUploadedCount = 0;
    private ArrayList<TwitterTagsData.TwitterTagItem> mTags;
    /**
     * Only UPLOADING and SUCCESS change here. PUBLISH, FAILED and INVALID_TYPE are left as they
     * are, so calling this twice has the same effect as calling it once.
     */
    public void resetDataStatus() {
        if (mProgressingType == PROGRESS_TYPE_UPLOADING) {
            //上传任务断开，标记失败状态
            setmProgressingType(PROGRESS_TYPE_FAILED);
        } else if (mProgressingType == PROGRESS_TYPE_SUCCESS) {
            //成功数据需要消耗
            setmProgressingType(INVALID_TYPE);
        }
    }

    public PublishDataKeeper() {
        setmImages(null);
        setmProgressingType(INVALID_TYPE);
        setmUploadedCount(0);
        setmContent(null);
    }

    /**
     * Copies images, progress type, uploaded count and content, but not tags, so this keeper's
     * tags stay as they were. The image list is taken by reference through the getter, so both
     * keepers end up sharing one list object.
     */
    public void setKeeper(PublishDataKeeper keeper){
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

    public String getmContent() {
        if(mContent == null)
            mContent = "";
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
     * The lazily created list is stored in the field, so later reads and additions go to that same
     * list.
     */
    public List<EditedImageData> getmImages() {
        if(mImages == null)
            mImages = new ArrayList<EditedImageData>();
        return mImages;
    }

    public void setmImages(List<EditedImageData> mImages) {
        this.mImages = mImages;
    }

    public int getmUploadedCount() {
        return mUploadedCount;
    }

    public void setmUploadedCount(int mUploadedCount) {
        this.mUploadedCount = mUploadedCount;
    }

    /**
     * The lock only covers starting the thread. The thread reads mImages when it runs rather than
     * through the getter, so a null field deletes nothing, and a setmImages call made before the
     * thread runs changes which list is read.
     */
    public synchronized void delImageCache() {
        KLog.d("begin del keeper image");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mImages != null) {
                    List<String> imgs = new ArrayList<String>();
                    for (EditedImageData data : mImages) {
                        // Only the edited copy of each image is collected, and all the paths are
                        // passed to FileUtil.delFileList in a single call.
                        imgs.add(data.imagePathEdited);
                    }
                    FileUtil.delFileList(imgs);
                }
                KLog.d("del keeper image over");
            } }).start();
    }
}

/*
 * Holds the draft of a publish in one shared instance: text, title, cid, prices, stock, item and
 * brand data, flags, and the video and cover paths that PublishVideoProgressManager.startPublish
 * reads. Callers set and read plain fields; nothing here validates a value or ties one field to
 * another. Serializable covers only the instance fields; the static instance reference is not
 * serialized.
 */
package com.brivazo.uni.biz.multimedia.util;

import java.io.Serializable;
import java.util.List;

public class VideoPublishDataKeeper implements Serializable {
    /**
     * These are the values meant for progressType, but setProgressType accepts any int without
     * checking.
     */
    public static final int PROGRESS_TYPE_PUBLISH = 1;
    public static final int PROGRESS_TYPE_EDIT = 2;
    private static VideoPublishDataKeeper instance;


    /**
     * An opaque string, stored and returned unchanged.
     */
    private String WEB_ACTIVITY_TEMP_USE_PARAMS_VALUE;
    private String mContent, cid, title;
    private String price;
    private String counterPrice;
    private int progressType;
    private String itemId;
    private boolean needShowShare;

    /**
     * Cleared in the constructor and changed only through setIsComeFromDraftBox.
     */
    private boolean isComeFromDraftBox;
    private String storage;
    private boolean isResell;
    private String fromOrderId;
    private boolean mHasMultiSku;
    private List<String> itemList;
    private boolean mIsGoods;
    private boolean isAbroad;

    private int brandId;
    private String categoryname;
    private String brandName;

    private boolean mIsVideo;
    private String mVideoPath;
    private String mVideoCoverPath;
    private String mLetvUserUnique;
    private String mLetvUnique;
    private String styleId;


    /**
     * Private, so instance() is the only way to get an object.
     */
    private VideoPublishDataKeeper(){
        isComeFromDraftBox = false;
    }

    public void setNeedShowShare(boolean needShowShare){
        this.needShowShare = needShowShare;
    }

    public boolean getNeedShowShare(){
        return this.needShowShare;
    }

    public String getFromOrderId() {
        return fromOrderId;
    }

    public boolean getIsResell() {
        return isResell;
    }

    public void setWEB_ACTIVITY_TEMP_USE_PARAMS_VALUE(String wEB_ACTIVITY_TEMP_USE_PARAMS_VALUE) {
        WEB_ACTIVITY_TEMP_USE_PARAMS_VALUE = wEB_ACTIVITY_TEMP_USE_PARAMS_VALUE;
    }

    public String getWEB_ACTIVITY_TEMP_USE_PARAMS_VALUE() {
        return WEB_ACTIVITY_TEMP_USE_PARAMS_VALUE;
    }

    /**
     * Creates the object on the first call and returns the same one afterwards, taking no lock.
     * Nothing here resets it, so values from an earlier publish stay until they are overwritten.
     */
    public static VideoPublishDataKeeper instance() {
        if (instance == null) {
            instance = new VideoPublishDataKeeper();
        }
        return instance;
    }

    public boolean ismIsGoods() {
        return mIsGoods;
    }

    public boolean hasMultiSku() {
        return mHasMultiSku;
    }

    public String getmContent() {
        return mContent;
    }

    public String getPrice() {
        return price;
    }

    public String getCounterPrice() {
        return counterPrice;
    }

    public boolean isAbroad() {
        return isAbroad;
    }

    public String getStorage() {
        return storage;
    }



    public int getProgressType() {
        return progressType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }


    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setProgressType(int type) {
        progressType = type;
    }

    public List<String> getItemList() {
        return itemList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getItemList.
     */
    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public void setmIsGoods(boolean mIsGoods) {
        this.mIsGoods = mIsGoods;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCounterPrice(String counterPrice) {
        this.counterPrice = counterPrice;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * Takes a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setIsResell(Boolean IsResell) {
        this.isResell = IsResell;
    }

    public void setFromOrderId(String fromOrderId) {
        this.fromOrderId = fromOrderId;
    }


    public void setHasMultiSku(boolean hasMultiSku) {
        mHasMultiSku = hasMultiSku;
    }

    public boolean getIsComeFromDraftBox() {
        return isComeFromDraftBox;
    }

    public void setIsComeFromDraftBox(boolean isComeFromDraftBox) {
        this.isComeFromDraftBox = isComeFromDraftBox;
    }

    public void setIsAbroad(boolean isAbroad) {
        this.isAbroad = isAbroad;
    }


    /**
     * Replaces a null title with "" and keeps it, so this getter never returns null, unlike most
     * String getters here.
     */
    public String getTitle() {
        if (title == null)
            title = "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Follows the same null-to-empty rule as getTitle.
     */
    public String getCid() {
        if (cid == null)
            cid = "";
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Returns 0 if setBrand was never called; brandName and categoryname are set separately.
     */
    public int getBrandId() {
        return brandId;
    }

    public void setBrand(int brandId) {
        this.brandId = brandId;
    }


    public String getCategoryname() {
        return categoryname;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public boolean ismIsVideo() {
        return mIsVideo;
    }

    public void setmIsVideo(boolean mIsVideo) {
        this.mIsVideo = mIsVideo;
    }

    /**
     * Read by startPublish together with getmContent and getmVideoCoverPath, so it must be set
     * before publishing.
     */
    public String getmVideoPath() {
        return mVideoPath;
    }

    public void setmVideoPath(String mVideoPath) {
        this.mVideoPath = mVideoPath;
    }

    public String getmVideoCoverPath() {
        return mVideoCoverPath;
    }

    public void setmVideoCoverPath(String mVideoCoverPath) {
        this.mVideoCoverPath = mVideoCoverPath;
    }

    public String getmLetvUserUnique() {
        return mLetvUserUnique;
    }

    public void setmLetvUserUnique(String mLetvUserUnique) {
        this.mLetvUserUnique = mLetvUserUnique;
    }

    public String getmLetvUnique() {
        return mLetvUnique;
    }

    public void setmLetvUnique(String mLetvUnique) {
        this.mLetvUnique = mLetvUnique;
    }


}

/*
 * Carries the large-view page of a photo wall: the picture list, the uploaded credential photo, a
 * countdown value and its text, an album jump address, flags for confirming, viewing originals and
 * watermarking, and paging data. Fields have getters only. String getters go through
 * StringUtil.getNonNullString, and the image list is created on the first read and kept, so
 * getImgs never returns null and returns the same list on each call.
 */
package com.brivazo.uni.data.photowall;

import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class PhotoWallLargeViewListModel {
    /**
     * remainingTime is returned as stored, with no unit given, while remainingDesc holds the
     * countdown text.
     */
    int remainingTime;
    /*
     * 订单对应用户的上传凭证照
     */
    String cPhoto;

    /**
     * 相册原始组数据
     * 内部是每条订单对应的实际大、小图路径
     */
    ArrayList<PhotoWallLargeViewListItemData> imgs;

    /**
     * 是否可以进行照片确认标识
     */
    boolean isConfirmPic;

    /**
     * 相册倒计时文案
     */
    String remainingDesc;

    /**
     * 跳转相册的路径
     */
    String gotoPicUrl;

    /**
     * 是否可以查看原图的标识
     */
    boolean isViewOriginPic;

    /**
     * 页码
     */
    String mbook;

    /**
     * 一页显示的照片墙是否已经到底标识
     */
    boolean isEnd;

    /**
     * 是否展示照片水印标识
     */
    boolean isShowWaterImage;

    public int getRemainingTime() {
        return remainingTime;
    }

    public boolean isShowWaterImage() {
        return isShowWaterImage;
    }

    public String getRemainingDesc() {
        return StringUtil.getNonNullString(remainingDesc);
    }

    public String getcPhoto() {
        return StringUtil.getNonNullString(cPhoto);
    }

    public boolean isConfirmPic() {
        return isConfirmPic;
    }

    /**
     * The getter name differs from the field: it returns gotoPicUrl, the address used to jump into
     * the album.
     */
    public String getOrderPhotoWallUrl() {
        return StringUtil.getNonNullString(gotoPicUrl);
    }

    public boolean isViewOriginPic() {
        return isViewOriginPic;
    }

    /**
     * @return 取出每笔订单的大、小图地址
     */
    public ArrayList<PhotoWallLargeViewListItemData> getImgs() {
        // The created list is stored in the field, so a caller that adds to the returned list
        // changes this model's own list.
        if (imgs == null) {
            imgs = new ArrayList<PhotoWallLargeViewListItemData>();
        }
        return imgs;
    }

    /**
     * @return 当前请求的页码
     */
    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    /**
     * @return 一页照片墙是否显示完毕
     */
    public boolean isEnd() {
        return isEnd;
    }

}

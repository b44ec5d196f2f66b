package com.brivazo.uni.biz.api;

import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallLargeViewListData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.util.UniConst;

/**
 * 个人主页
 *
 */
public class PersonProfileApis {
    /**
     * Not final. getOrderPhotoWall does not use it; it asks the photo wall's own path.
     */
    public static String LIKE_API_URL = "" + UniConst.API_BASE;

    public static int getOrderPhotoWall(String mBook, String orderId, String photoType,
                                        IUniRequestCallback<PhotoWallLargeViewListData> callback) {
        return PhotoWallApi.getOrderPhotoWall(mBook, orderId, photoType, callback);
    }
}

package com.brivazo.uni.biz.api;

import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallLargeViewListData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页
 *
 */
public class PersonProfileApis {
    /**
     * Not final, so getOrderPhotoWall uses whatever value was last assigned here.
     */
    public static String LIKE_API_URL = "" + UniConst.API_BASE;

    public static int getOrderPhotoWall(String mBook, String orderId, String photoType,
                                        IUniRequestCallback<PhotoWallLargeViewListData> callback) {
        Map<String, String> params = new HashMap<>();
        return UniApi.getInstance().get(LIKE_API_URL, params, PhotoWallLargeViewListData.class, true, callback);
    }
}

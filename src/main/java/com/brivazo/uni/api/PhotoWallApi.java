/*
 * Fetches order photo lists and photo-wall data through BaseApi.get, putting only the arguments
 * that are present into the request map.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.data.photowall.PhotoWallLargeViewListData;
import com.brivazo.uni.data.photowall.PhotoWallListData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class PhotoWallApi {

    private static final String API_GET_PHOTO_LIST = UniConst.API_BASE + "/app/neworder/v1/order/getOrderPhotoList";
    private static final String API_GET_PHOTOWALL = UniConst.API_BASE + "/app/neworder/v1/order/getOrderPhotoWall";

    public static int getOrderPhotoList(String mbook, UICallback<PhotoWallListData> callback) {

        Map<String, String> params = new HashMap<String, String>();
        // mbook is added only when it is non-null and non-empty, so an empty string is treated the
        // same as a missing value.
        if (null != mbook && mbook.length() > 0)
            params.put("mbook", mbook);

        return BaseApi.getInstance().get(API_GET_PHOTO_LIST, params, PhotoWallListData.class, true, callback);

    }

    public static int getOrderPhotoWall(String mbook, String orderId, String photoType, UICallback<PhotoWallLargeViewListData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // pushToMap drops null values but, unlike the check in getOrderPhotoList, keeps empty
        // strings.
        pushToMap("mbook", mbook, params);
        pushToMap("orderId", orderId, params);
        pushToMap("photoType", photoType, params);
        return BaseApi.getInstance().get(API_GET_PHOTOWALL, params, PhotoWallLargeViewListData.class, true, callback);
    }

    /**
     * Generic put that skips the entry when either the key or the value is null, so the map never
     * receives a null.
     */
    private static <K, V> void pushToMap(K key, V val, Map<K, V> map) {
        if (null != key && null != val)
            map.put(key, val);
    }
}

/*
 * Builds query parameters for two order-photo endpoints and hands each request to the UniApi
 * singleton as a GET. The caller's callback is passed through, and the int that UniApi returns is
 * returned. Each method starts from a fresh map, so requests share no state. The two methods
 * differ only in how they leave out missing values.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallLargeViewListData;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallListData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class PhotoWallApi {

    private static final String API_GET_PHOTO_LIST      = UniConst.API_BASE
                                                                + "/app/neworder/v3/order/getOrderPhotoList";

    private static final String API_GET_PHOTOWALL       = UniConst.API_BASE
                                                                + "/app/neworder/v2/order/getOrderPhotoWall";

    public PhotoWallApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int getOrderPhotoList(String mBook,
            IUniRequestCallback<PhotoWallListData> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty mBook leaves the map empty, so the request carries no mbook key at all.
        if (mBook != null && mBook.length() > 0) {
            params.put("mbook", mBook);
        }
        return UniApi.getInstance().get(API_GET_PHOTO_LIST, params, PhotoWallListData.class, true,
                callBack);
    }
    
    /**
     * Unlike getOrderPhotoList, an empty book is still sent here, because pushToMap only filters
     * nulls: book "" is put in the map, while null is left out.
     */
    public static int getOrderPhotoWall(String book, String orderId, String photoType,
            IUniRequestCallback<PhotoWallLargeViewListData> callback){
        Map<String, String> params = new HashMap<String, String>();
        pushToMap("mbook", book, params);
        pushToMap("orderId", orderId, params);
        pushToMap("photoType", photoType, params);
        return UniApi.getInstance().get(API_GET_PHOTOWALL, params, PhotoWallLargeViewListData.class, true, callback);
    }
    
    private static <K, V> void pushToMap(K key, V val, Map<K, V> map){
        if(key != null && val!=null) map.put(key, val);
    }
}

/*
 * Wraps three follow endpoints as static calls: fetch the users someone follows, add a follow, and
 * cancel one. Each call builds a parameter map keyed by "userid" and sends it with BaseApi.get.
 * The parsed CollectionData or MGBaseData goes to the UICallback, and each call returns the int
 * that BaseApi.get returns.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.collection.CollectionData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class CollectionApi {
    private static final String API_URL_GET_FOLLOWING =
            UniConst.API_BASE + "/app/user/v1/user/getfollowing";
    private static final String API_URL_ADD_FOLLOW =
            UniConst.API_BASE + "/app/user/v1/user/addfollow";
    private static final String API_URL_CANCEL_FOLLOW =
            UniConst.API_BASE + "/app/user/v1/user/cancelfollow";

    /**
     * 获取关注人的数据列表
     * @param userId 用户id
     * @param mBook mBook的值
     * @param callback 回调
     */
    public static int getCollection(String userId, String mBook,
            final UICallback<CollectionData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        // mBook is put even when null or empty, unlike the cooperation calls, which add "mbook"
        // only when it holds text.
        params.put("mbook", mBook);
        return BaseApi.getInstance().get(API_URL_GET_FOLLOWING, params, CollectionData.class,
                true, callback);
    }

    /**
     * 添加关注
     * @param userId  用户id
     * @param callback 回调
     */
    public static int addCollection(String userId, final UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        // Adding and cancelling send the same single parameter by GET; only the URL decides which
        // action the server takes.
        return BaseApi.getInstance().get(API_URL_ADD_FOLLOW, params, MGBaseData.class, true,
                callback);
    }

    /**
     * 取消关注
     * @param userId 用户id
     * @param callback 回调
     */
    public static int removeCollection(String userId, final UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        // Mirrors addCollection exactly apart from the endpoint.
        return BaseApi.getInstance().get(API_URL_CANCEL_FOLLOW, params, MGBaseData.class, true,
                callback);
    }

}

/*
 * Static helpers that send GET requests through the UniApi singleton. The four list requests send
 * userId and mbook and parse the response into CollectionData. Follow and unfollow send only
 * userId and parse into FollowResult. Each method returns the int that UniApi.get returns, and the
 * parsed result arrives through the callback. The type-based getCollection picks the list endpoint
 * from the COLLECTION_TYPE constants.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.collection.CollectionData;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;

public class CollectionApi {

    /**
     * Values accepted by the type-based getCollection, each mapped to one list endpoint.
     */
    public static final int COLLECTION_TYPE_FOLLOW = 1;   // 关注
    public static final int COLLECTION_TYPE_FANS_LIST = 2;  // 粉丝
    public static final int COLLECTION_TYPE_CONTACT_LIST = 3;
    public static final int COLLECTION_TYPE_MEMBER_LIST = 4;  // 机构成员

    /**
     * Endpoints are fixed at class load as UniConst.API_BASE plus a path.
     */
    private static final String API_URL_GET_FOLLOWING_LIST = UniConst.API_BASE + "/app/social/v1/follow/followlist";
    private static final String API_URL_ADD_FOLLOW = UniConst.API_BASE + "/app/social/v1/follow/follow";
    private static final String API_URL_CANCEL_FOLLOW = UniConst.API_BASE + "/app/social/v1/follow/unfollow";
    private static final String API_URL_GET_FANS_LIST = UniConst.API_BASE + "/app/social/v1/follow/fanslist";
    private static final String API_URL_GET_CONTACT_LIST = UniConst.API_BASE + "/app/user/v8/user/getfriends";
    private static final String API_URL_GET_ORG_MEMBER_LIST = UniConst.API_BASE + "/app/user/v8/user/getorgmembers";

    /**
     * 获取人脉集合页
     */
    public static int getCollection(int type, String uid, String mbook, IUniRequestCallback<CollectionData> callback) {
        // Stays -1 when type matches no constant, and in that case no request is sent.
        int mbookResult = -1;
        switch (type) {
            case COLLECTION_TYPE_FOLLOW:
                // Type 1 goes to the overload without a type, which requests the following list.
                mbookResult = CollectionApi.getCollection(uid, mbook, callback);
                break;
            case COLLECTION_TYPE_FANS_LIST:
                mbookResult = CollectionApi.getCollectionTypeFansList(uid, mbook, callback);
                break;
            case COLLECTION_TYPE_CONTACT_LIST:
                mbookResult = CollectionApi.getCollectionTypeContactList(uid, mbook, callback);
                break;
            case COLLECTION_TYPE_MEMBER_LIST:
                mbookResult = CollectionApi.getCollectionTypeMemberList(uid, mbook, callback);
                break;
            default:
                break;
        }
        return mbookResult;
    }

    public static int getCollectionTypeContactList(String uid, String mbook, IUniRequestCallback<CollectionData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        params.put("mbook", mbook);
        return UniApi.getInstance().get(API_URL_GET_CONTACT_LIST, params, CollectionData.class, callback);
    }

    public static int getCollectionTypeFansList(String uid, String mbook, IUniRequestCallback<CollectionData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        params.put("mbook", mbook);
        return UniApi.getInstance().get(API_URL_GET_FANS_LIST, params, CollectionData.class, callback);
    }

    public static int getCollectionTypeMemberList(String uid, String mbook, IUniRequestCallback<CollectionData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        params.put("mbook", mbook);
        return UniApi.getInstance().get(API_URL_GET_ORG_MEMBER_LIST, params, CollectionData.class, callback);
    }

    /**
     * Requests the following list for uid, passing mbook along unchanged.
     */
    public static int getCollection(String uid, String mbook, IUniRequestCallback<CollectionData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        params.put("mbook", mbook);
        return UniApi.getInstance().get(API_URL_GET_FOLLOWING_LIST, params, CollectionData.class, callback);
    }

    /**
     * Follows the user with the given id, sent as a GET like the list requests.
     */
    public static int addCollection(String uid, IUniRequestCallback<FollowResult> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        return UniApi.getInstance().get(API_URL_ADD_FOLLOW, params, FollowResult.class, callback);
    }

    /**
     * Undoes addCollection through the unfollow endpoint, with the same single userId parameter.
     */
    public static int removeCollection(String uid, IUniRequestCallback<FollowResult> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        return UniApi.getInstance().get(API_URL_CANCEL_FOLLOW, params, FollowResult.class, callback);
    }
}

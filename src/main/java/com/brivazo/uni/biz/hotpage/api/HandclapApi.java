/*
 * Builds request URLs from UniConst.API_BASE and hands them to the UniApi singleton. getHandPhoto
 * issues a GET with caller-supplied params and has the reply parsed as HandclapData. follow posts
 * to one of two social endpoints, chosen by the current follow state, with the reply parsed as
 * FollowResult.
 */
package com.brivazo.uni.biz.hotpage.api;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.hotpage.domain.HandclapData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.Map;

public class HandclapApi {

    /**
     * 获取热门用户
     */
    public static final String API_URL_GET_HAND_PHOTO = UniConst.API_BASE + "/app/snapshot/v1/snapshot/index";

    /**
     * 加关注
     */
    private static final String API_URL_ADD_FOLLOW = UniConst.API_BASE + "/app/social/v1/follow/follow";
    /**
     * 取消关注
     */
    private static final String API_URL_CANCEL_FOLLOW = UniConst.API_BASE + "/app/social/v1/follow/unfollow";

    /**
     * 获取热门用户
     */
    public static int getHandPhoto(Map<String, String> params, IUniRequestCallback<HandclapData> callback) {
        return UniApi.getInstance().get(
                API_URL_GET_HAND_PHOTO,
                params,
                HandclapData.class,
                callback);
    }

    /**
     * Picks the endpoint from the state before the tap: isLiked true posts to the unfollow URL and
     * false posts to the follow URL. params pass through unchanged, and unlike getHandPhoto
     * nothing is returned.
     */
    public static void follow(boolean isLiked, Map<String, String> params,
            IUniRequestCallback<FollowResult> callback) {
        if (isLiked) {
            UniApi.getInstance().post(API_URL_CANCEL_FOLLOW, params, FollowResult.class, true, callback);
        } else {
            UniApi.getInstance().post(API_URL_ADD_FOLLOW, params, FollowResult.class, true, callback);
        }
    }
}

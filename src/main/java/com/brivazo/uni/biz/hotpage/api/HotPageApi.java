/*
 * Wraps the hot-page endpoints over the UniApi singleton, each call pairing a URL built on
 * UniConst.API_BASE with the response class it is parsed into. getHotPageData and loadMoreDynamic
 * return the int that UniApi gives back, while follow and getCommHotData return nothing. follow
 * uses the same two social URLs as HandclapApi.follow.
 */
package com.brivazo.uni.biz.hotpage.api;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.hotpage.domain.CommHotListData;
import com.brivazo.uni.biz.hotpage.domain.DynamicData;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.Map;

/**
 * hotpage相关接口
 */
public class HotPageApi {

    /**
     * 获取 热门模块
     */
    public static final String API_URL_GET_HOT_LIST = UniConst.API_BASE + "/app/hot/v3/hot/gethotlist";

    /**
     * 获取更多动态
     */
    public static final String API_URL_GET_MORE_DYNAMIC_LIST = UniConst.API_BASE
            + "/app/dynamic/v3/dynamic/gethotdynamics";


    /**
     * 加关注
     */
    private static final String API_URL_ADD_FOLLOW = UniConst.API_BASE + "/app/social/v1/follow/follow";
    /**
     * 取消关注
     */
    private static final String API_URL_CANCEL_FOLLOW = UniConst.API_BASE + "/app/social/v1/follow/unfollow";

    /**
     * 获取 热门模块
     */
    public static int getHotPageData(IUniRequestCallback<HotPageData> callback) {
        // Sends null params, so the request is the fixed hot-list URL alone.
        return UniApi.getInstance().get(
                API_URL_GET_HOT_LIST,
                null,
                HotPageData.class,
                callback);
    }

    /**
     * 获取更多动态
     */
    public static int loadMoreDynamic(Map<String, String> params, IUniRequestCallback<DynamicData> callback) {
        return UniApi.getInstance().post(API_URL_GET_MORE_DYNAMIC_LIST, params, DynamicData.class, true, callback);
    }

    public static void follow(boolean isLiked, Map<String, String> params,
            IUniRequestCallback<FollowResult> callback) {
        // isLiked is the current state: true unfollows and false follows.
        if (isLiked) {
            UniApi.getInstance().post(API_URL_CANCEL_FOLLOW, params, FollowResult.class, true, callback);
        } else {
            UniApi.getInstance().post(API_URL_ADD_FOLLOW, params, FollowResult.class, true, callback);
        }
    }

    /**
     * 热门模块之外  获取其它请求的数据
     */
    public static void getCommHotData(String reqUrl, Map<String, String> params,
            IUniRequestCallback<CommHotListData> callback) {
        // reqUrl is appended directly to the API base, so it must be a relative path: a reqUrl of
        // "/app/x" requests API_BASE + "/app/x", while a full URL would be prefixed a second time.
        // Unlike getHotPageData, this uses the five-argument get with true, the same flag the post
        // calls pass.
        UniApi.getInstance().get(UniConst.API_BASE + reqUrl, params, CommHotListData.class, true, callback);

    }
}

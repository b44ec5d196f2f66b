/*
 * Fetches a user's twitter list and a single twitter's detail, and deletes a twitter by id. Both
 * fetches also take a CacheCallback, which is passed to the six-argument BaseApi.get overload.
 * Keys are the lower-case userid and twitterid. The two fetches pass false as the boolean
 * argument, while delete passes true.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.data.twitter.TwitterDetailData;
import com.brivazo.uni.data.twitter.TwitterListData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

/**
 * twitter api segment
 */
public class TwitterApi {

    private static final String API_URL_GET_TWITTER_INFO_BY_USERID = UniConst.API_BASE
            + "/app/user/v2/user/gettwitterinfobyuserid";
    private static final String API_URL_GET_TWITTER_DETAIL = UniConst.API_BASE +
            "/app/twitter/v6/twitter/getinfobytid";
    private static final String API_URL_DELETE_TWITTER = UniConst.API_BASE + "/app/twitter/v1/twitter/delete";

    /**
     * userid and mbook are both put even when null. The cache callback is passed on alongside the
     * UI callback.
     */
    public static int getTwitterInfoByUserId(String userId, String mbook,
            UICallback<TwitterListData> callback,
            CacheCallback<TwitterListData> cacheCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("mbook", mbook);
        return BaseApi.getInstance().get(API_URL_GET_TWITTER_INFO_BY_USERID,
                params, TwitterListData.class, false, callback, cacheCallback);
    }

    public static int getTwitterDetail(String twitterid,
            UICallback<TwitterDetailData> callback, CacheCallback<TwitterDetailData> cacheCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("twitterid", twitterid);

        return BaseApi.getInstance().get(API_URL_GET_TWITTER_DETAIL, params,
                TwitterDetailData.class, false, callback, cacheCallback);
    }

    /**
     * Delete is sent with get and without a cache callback.
     */
    public static int deleteTwitter(String twitterid, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("twitterid", twitterid);

        return BaseApi.getInstance().get(API_URL_DELETE_TWITTER, params, MGBaseData.class, true, callback);
    }
}

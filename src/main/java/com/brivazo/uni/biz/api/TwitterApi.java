/*
 * Requests dynamics and twitter items: lists by user, by hotness, by tag and by favour, a single
 * detail, and deletion. Every method except getTwitterDetail builds a fresh map, calls UniApi's
 * get with an IUniRequestCallback, and returns UniApi's int. getTwitterDetail goes straight to
 * BaseApi and takes a UICallback plus a CacheCallback. The list methods each send an mbook value
 * alongside their id, type or tag.
 */
package com.brivazo.uni.biz.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.twitter.NewTwitterListData;
import com.brivazo.uni.biz.data.twitter.TwitterDetailData;
import com.brivazo.uni.biz.data.twitter.TwitterListData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class TwitterApi {
    private static final String API_URL_GET_TAG_TWITTER = UniConst.API_BASE
                                                                + "/app/twitter/v1/twitter/gettwittersbytag";
    private static final String API_URL_GET_HOT_TWITTER = UniConst.API_BASE
                                                                + "/app/dynamic/v2/dynamic/gethotdynamics";
    private static final String API_URL_GET_TWITTER_DETAIL = UniConst.API_BASE
                                                                 + "/app/twitter/v7/twitter/getinfobytid";
    private static final String API_URL_DELETE_TWITTER  = UniConst.API_BASE
                                                                + "/app/twitter/v1/twitter/delete";
    private static final String API_URL_GET_FAVOUR_TWITTER = UniConst.API_BASE
            + "/app/dynamic/v1/dynamic/favourdynamicbyid";
    private static final String API_URL_GET_TWITTER_INFO_BY_USERID = UniConst.API_BASE
            + "/app/dynamic/v1/dynamic/getinfobyuserid";

    public TwitterApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int getTwitterInfoByUserId(String userId, String mBook,
            IUniRequestCallback<NewTwitterListData> requestCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // The key is lowercase userid, here and in getFavourDynamicById, unlike the userId key
        // that ReportApi and ScheduleApi send.
        params.put("userid", userId);
        params.put("mbook", mBook);
        return UniApi.getInstance().get(API_URL_GET_TWITTER_INFO_BY_USERID, params,
                NewTwitterListData.class, false, requestCallback);
    }

    public static int getHotTwitter(String dynamicType, String mBook,
            IUniRequestCallback<NewTwitterListData> requestCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // The dynamicType argument is sent under the key twitterType.
        params.put("twitterType", dynamicType);
        params.put("mbook", mBook);
        return UniApi.getInstance().get(API_URL_GET_HOT_TWITTER, params, NewTwitterListData.class,
                false, requestCallback);
    }

    public static int getTagTwitter(String tagId, String mBook,
            IUniRequestCallback<TwitterListData> requestCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // Tag results are parsed as TwitterListData, not as the NewTwitterListData that the other
        // list methods use.
        params.put("tagId", tagId);
        params.put("mbook", mBook);
        return UniApi.getInstance().get(API_URL_GET_TAG_TWITTER, params, TwitterListData.class,
                false, requestCallback);
    }

    /**
     * Bypasses UniApi and calls BaseApi directly, so the caller supplies both a UICallback and a
     * CacheCallback typed to TwitterDetailData.
     */
    public static int getTwitterDetail(String tid, UICallback<TwitterDetailData> uiCallBack,
            CacheCallback<TwitterDetailData> cacheCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("twitterId", tid);
        return BaseApi.getInstance().get(API_URL_GET_TWITTER_DETAIL, params,
                TwitterDetailData.class, false, uiCallBack, cacheCallBack);
    }

    public static int deleteTwitter(String contentId, IUniRequestCallback<MGBaseData> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Deletion sends the id as twitterid with get and the true flag, the same key and method
        // that reportContent uses.
        params.put("twitterid", contentId);
        return UniApi.getInstance().get(API_URL_DELETE_TWITTER, params, MGBaseData.class, true,
                callBack);
    }

    public static int getFavourDynamicById(String userId, String mBook,
            IUniRequestCallback<NewTwitterListData> requestCallback) {
        // Takes the same parameters and reply type as getTwitterInfoByUserId; only the address
        // differs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("mbook", mBook);
        return UniApi.getInstance().get(API_URL_GET_FAVOUR_TWITTER, params,
                NewTwitterListData.class, false, requestCallback);
    }
}

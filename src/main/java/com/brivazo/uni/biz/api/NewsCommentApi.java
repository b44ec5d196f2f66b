/*
 * Sends four news comment operations (listing, commenting, replying and deleting) to the UniApi
 * singleton. Each method copies only its non-null arguments into a fresh map, so a null argument
 * drops that key from the request instead of sending an empty value. Results reach the caller
 * through the typed callback, and each method returns the int that UniApi returns.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.news.NewsCommentData;
import com.brivazo.uni.biz.data.profiledynamic.DeleteCommentData;
import com.brivazo.uni.biz.data.profiledynamic.DynamicCommentData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class NewsCommentApi {

    private static final String API_URL_NEWS_GET_COMMENT_LIST = UniConst.API_BASE + "/app/social/v1/news/getcommentlist";

    private static final String API_URL_NEWS_COMMENT = UniConst.API_BASE + "/app/social/v1/news/comment";

    private static final String API_URL_NEWS_REPLY = UniConst.API_BASE + "/app/social/v1/news/reply";

    private static final String API_URL_NEWS_DELETE = UniConst.API_BASE + "/app/social/v1/news/delete";

    public NewsCommentApi() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * newsId and mbook are both optional here; a null newsId sends a list request with no news key
     * at all.
     */
    public static int getCommentList(String newsId, String mbook,
                                     IUniRequestCallback<NewsCommentData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (newsId != null) {
            params.put("newsId", newsId);
        }
        if (mbook != null) {
            params.put("mbook", mbook);
        }

        return UniApi.getInstance().get(API_URL_NEWS_GET_COMMENT_LIST, params,
                                           NewsCommentData.class, true, callback);
    }


    /**
     * A new comment is sent as a GET, while reply and delete below use POST. It shares the
     * DynamicCommentData response type with reply.
     */
    public static int comment(String newsId, String content, IUniRequestCallback<DynamicCommentData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (newsId != null) {
            params.put("newsId", newsId);
        }
        if (content != null) {
            params.put("content", content);
        }

        return UniApi.getInstance().get(API_URL_NEWS_COMMENT, params,
                DynamicCommentData.class, true, callback);
    }

    /**
     * The commentId argument is sent under the key replyCommentId, not commentId as in delete.
     * With all four arguments null, the POST carries an empty map.
     */
    public static int reply(String newsId, String commentId, String content, String toUserId, IUniRequestCallback<DynamicCommentData> callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        if (newsId != null) {
            params.put("newsId", newsId);
        }

        if( commentId != null) {
            params.put("replyCommentId", commentId);
        }

        if (content != null) {
            params.put("content", content);
        }
        if (toUserId != null) {
            params.put("toUserId", toUserId);
        }

        return UniApi.getInstance().post(API_URL_NEWS_REPLY, params, DynamicCommentData.class, true, callback);

    }


    /**
     * Deletion identifies the comment by commentId together with newsId and parses the result as
     * DeleteCommentData.
     */
    public static int delete(String newsId, String commentId, IUniRequestCallback<DeleteCommentData> callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        if (newsId != null) {
            params.put("newsId", newsId);
        }

        if( commentId != null) {
            params.put("commentId", commentId);
        }

        return UniApi.getInstance().post(API_URL_NEWS_DELETE, params, DeleteCommentData.class, true, callback);
    }

}

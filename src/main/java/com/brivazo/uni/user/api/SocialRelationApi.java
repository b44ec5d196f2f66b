/*
 * Sends social actions: liking and unliking a feed entry by its id, and building or refusing a
 * relation with another user. Each method wraps its single id in a parameter map, leaving it out
 * when null, and issues a GET through the shared BaseApi. Like calls parse into MGBaseData and
 * relation calls into Relation.
 */
package com.brivazo.uni.user.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.UniConst;
import com.brivazo.uni.user.data.profile.Relation;

import java.util.HashMap;

public final class SocialRelationApi {
    public static final String API_URL_LIKE_FEEDS = UniConst.API_BASE + "/app/social/v1/like/like";
    public static final String API_URL_CANCEL_LIKE_FEEDS = UniConst.API_BASE + "/app/social/v1/like/unlike";

    public static final String API_URL_BUILD_RELATION = UniConst.API_BASE + "/app/user/v8/user/buildrelation";
    public static final String API_URL_REFUSE_RELATION = UniConst.API_BASE + "/app/user/v8/user/refuserelation";

    public SocialRelationApi() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int likeFeeds(String feedsId, UICallback<MGBaseData> callback) {
        HashMap<String, String> param = new HashMap<>();
        // Only null is filtered out here, so an empty string is still sent as dynamicId;
        // IdentityApi.getIdentity drops empty ids as well.
        if (feedsId != null) {
            param.put("dynamicId", feedsId);
        }
        return BaseApi.getInstance().get(API_URL_LIKE_FEEDS, param, MGBaseData.class, true, callback);
    }

    public static int cancelLikeFeeds(String feedsId, UICallback<MGBaseData> callback) {
        HashMap<String, String> param = new HashMap<>();
        if (feedsId != null) {
            param.put("dynamicId", feedsId);
        }
        return BaseApi.getInstance().get(API_URL_CANCEL_LIKE_FEEDS, param, MGBaseData.class, true, callback);
    }

    public static int buildRelation(String userId, UICallback<Relation> callback) {
        HashMap<String, String> param = new HashMap<>();
        if (userId != null) {
            param.put("toUserId", userId);
        }
        // Uses the four-argument get overload, without the boolean flag that the like calls pass.
        return BaseApi.getInstance().get(API_URL_BUILD_RELATION, param, Relation.class, callback);
    }

    /**
     * Targets the refuse-relation URL and sends toUserId exactly as buildRelation does.
     */
    public static int deleteRelation(String userId, UICallback<Relation> callback) {
        HashMap<String, String> param = new HashMap<>();
        if (userId != null) {
            param.put("toUserId", userId);
        }
        return BaseApi.getInstance().get(API_URL_REFUSE_RELATION, param, Relation.class, callback);
    }
}

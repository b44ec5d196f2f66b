/*
 * Requests a topic's AlbumData by id from the selection note endpoint through UniApi's get.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.discover.AlbumData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class TopicApi {
    private static final String API_URL_GET_TOPIC_INFO = UniConst.API_BASE
            + "/app/selection/v2/selection/note";

    public TopicApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int getTopicInfo(String topicId, IUniRequestCallback<AlbumData> requestCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // The topic id travels under the generic key id. A null topicId is still put into the map.
        // The request goes through get with the true flag and returns UniApi's int.
        params.put("id", topicId);
        return UniApi.getInstance().get(API_URL_GET_TOPIC_INFO, params, AlbumData.class, true,
                requestCallback);
    }
}

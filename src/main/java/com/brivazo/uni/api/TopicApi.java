/*
 * Loads one topic by id from the selection note endpoint and parses the reply as AlbumData.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.data.discover.AlbumData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class TopicApi {
    private static final String API_URL_GET_TOPIC_INFO = UniConst.API_BASE
            + "/app/selection/v2/selection/note";

    public static int getTopicInfo(String id, UICallback<AlbumData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The id is put even when null.
        params.put("id", id);
        return BaseApi.getInstance().get(API_URL_GET_TOPIC_INFO, params,
                AlbumData.class, true, callback);
    }
}

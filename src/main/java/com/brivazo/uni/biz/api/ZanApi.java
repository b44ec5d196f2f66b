/*
 * Sends a like or unlike for a tag as a GET through UniApi and parses the reply into ZanResult,
 * whose nested Result carries the liked flag.
 */
package com.brivazo.uni.biz.api;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZanApi {

    /**
     *  点赞作品
     */
    public static final String ZAN_API_URL = UniConst.API_BASE
            + "/app/tag/v1/like/likeTag";

    public static int requestForZan(String tagId, String toUserId, boolean isLiked,
            IUniRequestCallback<ZanResult> callback) {
        // LinkedHashMap keeps the keys in insertion order (id, toUserId, isLiked), and tagId and
        // toUserId are put exactly as given.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("id", tagId);
        map.put("toUserId", toUserId);

        // The boolean goes out as a string, so isLiked true is sent as isLiked=1 and false as
        // isLiked=0.
        if (isLiked) {
            map.put("isLiked", "1");
        } else {
            map.put("isLiked", "0");
        }
        return UniApi.getInstance().get(ZAN_API_URL, map, ZanResult.class, true, callback);
    }

    public static class ZanResult extends MGBaseData {
        private Result result;

        public Result getResult() {
            // Creates an empty Result on first access when the reply carried none, so callers
            // never get null; that Result's isLiked then reads false.
            if (result == null) {
                result = new Result();
            }
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {

        boolean isLiked;
        public boolean isLiked() {
            return isLiked;
        }

        public void setLiked(boolean liked) {
            this.isLiked = liked;
        }
    }
}

/*
 * Requests the full news list through the UniApi singleton, optionally filtered by category and
 * with an optional mbook value.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.news.AllNewsListData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;

public class NewsApi {
    private static final String NEWS_ALL_LIST_API = UniConst.API_BASE + "/app/news/v1/news/allnewslist";

    public NewsApi() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int getAllNewsList(String newsCate, String mbook,
                                     IUniRequestCallback<AllNewsListData> callback) {
        HashMap<String, String> param = new HashMap<String, String>();
        // Each filter is added only when non-null, so a null omits the key while an empty string
        // is still sent. This call uses the get overload without the boolean flag that the other
        // APIs pass as true.
        if (newsCate != null) {
            param.put("newsCate", newsCate);
        }
        if (mbook != null) {
            param.put("mbook", mbook);
        }
        return UniApi.getInstance().get(NEWS_ALL_LIST_API, param, AllNewsListData.class, callback);
    }
}

/*
 * Fetches the home news page through the UniApi singleton with no parameters; the class is marked
 * @Deprecated.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.news.NewsHomeData;
import com.brivazo.uni.biz.util.UniConst;

@Deprecated
public class NewsHomeApi {
    private static final String NEWS_HOME_PAGE_API = UniConst.API_BASE + "/app/home/v7/home/gethomelist";

    public NewsHomeApi() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int getNewsHomePage(IUniRequestCallback<NewsHomeData> callback) {
        // This passes null params and uses the four-argument get overload, the same one NewsApi
        // uses, not the one that takes a boolean flag.
        return UniApi.getInstance().get(NEWS_HOME_PAGE_API, null, NewsHomeData.class, callback);
    }
}

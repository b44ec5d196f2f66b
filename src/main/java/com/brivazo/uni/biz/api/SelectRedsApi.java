/*
 * Fetches SelectData from the selectHoters notice endpoint, passing a parameter map built by the
 * caller straight to UniApi's get.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.cooperation.SelectData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.Map;

public class SelectRedsApi {

    public static final String API_URL_SELECT_REDS          = UniConst.API_BASE
            + "/app/notice/v3/circular/selectHoters";

    public SelectRedsApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * The caller's map is forwarded as is, through the get overload that takes no boolean flag,
     * unlike the calls in TopicApi and ScheduleApi.
     */
    public static int getSelectReds(Map<String, String> params,
            IUniRequestCallback<SelectData> callback){
        return UniApi.getInstance().get(API_URL_SELECT_REDS, params, SelectData.class, callback);
    }
}

/*
 * Loads the hot journey list as TourRequestData through UniApi, adding mbook only when a non-blank
 * value is given.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.tourplanlist.TourRequestData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;

public class TourPlanApi {

    //旅游请求地址
    private final static String API_TOUR_LIST_DATA = UniConst.API_BASE
                                                           + "/app/journeyShooting/v3/journeyShooting/hotJourneyList";

    //请求参数
    private final static String API_PARAM_MBOOK    = "mbook";

    public TourPlanApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Returns nothing, so the int that UniApi's get hands back is dropped, and callers learn the
     * outcome only through mCallBack.
     */
    public static void getTourListData(String strmbook,
            IUniRequestCallback<TourRequestData> mCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Whitespace-only values such as "  " are skipped, but a non-blank value is sent
        // untrimmed, so " a " goes out with its spaces.
        if (strmbook != null && !strmbook.trim().equals("")) {
            params.put(API_PARAM_MBOOK, strmbook);
        }
        UniApi.getInstance().get(API_TOUR_LIST_DATA, params, TourRequestData.class, mCallBack);
    }
}

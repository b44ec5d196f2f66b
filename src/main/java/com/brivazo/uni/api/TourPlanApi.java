/*
 * Requests the hot journey list, adding mbook only when it has non-blank text.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.data.tourplanlist.TourRequestData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;

public class TourPlanApi {
    private static final String API_PARAM_MBOOK = "mbook";

    private static final String API_TOUR_LIST_DATA = UniConst.API_BASE + "/app/journeyShooting/v1/journeyShooting/hotJourneyList";

    /**
     * Returns nothing, and uses the BaseApi.get overload that takes no boolean argument.
     */
    public static void getTourListData(String mbook, UICallback<TourRequestData> mCallBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        // trim() means a value made only of spaces, such as "  ", is treated like null and left
        // out.
        if (mbook != null && !mbook.trim().equals("")) {
            map.put(API_PARAM_MBOOK, mbook);
        }
        BaseApi.getInstance().get(API_TOUR_LIST_DATA, map, TourRequestData.class, mCallBack);
    }

}

/*
 * Builds request parameter maps for journey operations (adding a journey, reading its details,
 * deleting it and fetching more applicant avatars) and for a shooting application, then hands each
 * map to the shared UniApi singleton. Each static method creates a fresh map, so calls share no
 * state and may run in any order. Each method returns the int that UniApi's get or post returns,
 * and delivers the parsed response to the supplied callback typed to the response class.
 */
package com.brivazo.uni.biz.api;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.cooperation.ApplyHeadData;
import com.brivazo.uni.biz.data.journey.JourneyAddData;
import com.brivazo.uni.biz.data.journey.JourneyDetailData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class JourneyApi {
    /**
     * add a journey
     */
    private static final String API_URL_GET_JOURNEY_ADD = UniConst.API_BASE
            + "/app/journeyShooting/v1/journeyShooting/addJourneyShooting";

    /**
     * apply a journey
     */
    private static final String API_URL_POST_SHOOTAPPLY = UniConst.API_BASE
            + "/app/shooting/v1/shooting/addshooting";

    /**
     * delete a journey
     */
    private static final String API_URL_GET_JOURNEY_DELETE = UniConst.API_BASE
            + "/app/journeyShooting/v1/journeyShooting/deleteJourneyShooting";

    /**
     * get journey detail
     */
    private static final String API_URL_GET_JOURNEY_DETAIL = UniConst.API_BASE
            + "/app/journeyShooting/v2/journeyShooting/getJourneyShooting";

    /**
     * get more apply head
     */
    private static final String API_URL_GET_JOURNEY_MORE_APPLY_HEAD = UniConst.API_BASE
            + "/app/journeyShooting/v1/journeyShooting/getMoreAvatars";

    public JourneyApi() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int postJourneyAdd(String destination, String beginTime, String endTime, String journeyPath, String singlePrice,
                          String setPrice, String merchantCount, String deadline, IUniRequestCallback<JourneyAddData> callback) {
        // Argument names are renamed to the server's lowercase keys, and deadline is sent as
        // cutofftime. Every value is put as given, so a null argument becomes a null-valued entry
        // rather than a missing key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("destination", destination);
        params.put("begintime", beginTime);
        params.put("endtime", endTime);
        params.put("journeypath", journeyPath);
        params.put("singleprice", singlePrice);
        params.put("setprice", setPrice);
        params.put("merchantcount", merchantCount);
        params.put("cutofftime", deadline);

        return UniApi.getInstance().post(API_URL_GET_JOURNEY_ADD, params, JourneyAddData.class, true, callback);
    }

    public static int getJourneyDetail(String journeyshootingid, IUniRequestCallback<JourneyDetailData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("journeyshootingid", journeyshootingid);

        return UniApi.getInstance().get(API_URL_GET_JOURNEY_DETAIL, params, JourneyDetailData.class, true, callback);
    }

    /**
     * Unlike the other methods here, this targets the shooting endpoint rather than
     * journeyShooting and sends the whole application as a single contentInfo value.
     */
    public static int postShootingApply(String content, IUniRequestCallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("contentInfo", content);

        return UniApi.getInstance().post(API_URL_POST_SHOOTAPPLY, params, MGBaseData.class, true, callback);
    }

    public static int getJourneyDelete(String journeyshootingid,
                                                IUniRequestCallback<JourneyDetailData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("journeyshootingid", journeyshootingid);

        // Deletion is sent as a GET, and its response is parsed as JourneyDetailData, the same
        // type the detail call uses.
        return UniApi.getInstance().get(API_URL_GET_JOURNEY_DELETE, params, JourneyDetailData.class, true,
                callback);
    }

    public static int getJourneyMoreApplyHead(String mbook, String journeyshootingid, IUniRequestCallback<ApplyHeadData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("journeyshootingid", journeyshootingid);
        // mbook is left out when it is null or empty (TextUtils.isEmpty), so only
        // journeyshootingid is sent. The news APIs test mbook only for null and would still send
        // an empty one.
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }

        return UniApi.getInstance().get(API_URL_GET_JOURNEY_MORE_APPLY_HEAD,
                params, ApplyHeadData.class, true, callback);
    }
}

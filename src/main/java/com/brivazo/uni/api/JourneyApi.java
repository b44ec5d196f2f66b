/*
 * Wraps the journey-shooting endpoints. Creating a journey and submitting a shooting application
 * go through BaseApi's post, while detail, delete and the extra avatars go through its get. Each
 * method only maps its arguments to request keys and returns whatever BaseApi returns, and no
 * state is kept between calls.
 */
package com.brivazo.uni.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.cooperation.ApplyHeadData;
import com.brivazo.uni.data.journey.JourneyAddData;
import com.brivazo.uni.data.journey.JourneyDetailData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class JourneyApi {
	private static final String API_URL_GET_JOURNEY_ADD = UniConst.API_BASE
			+ "/app/journeyShooting/v1/journeyShooting/addJourneyShooting";
	private static final String API_URL_POST_SHOOTAPPLY = UniConst.API_BASE
			+ "/app/shooting/v1/shooting/addshooting";
	private static final String API_URL_GET_JOURNEY_DELETE = UniConst.API_BASE
			+ "/app/journeyShooting/v1/journeyShooting/deleteJourneyShooting";
	private static final String API_URL_GET_JOURNEY_DETAIL = UniConst.API_BASE
			+ "/app/journeyShooting/v2/journeyShooting/getJourneyShooting";
	private static final String API_URL_GET_JOURNEY_MORE_APPLY_HEAD = UniConst.API_BASE
			+ "/app/journeyShooting/v1/journeyShooting/getMoreAvatars";

	public static int postJourneyAdd(String destination, String beginTime,
			String endTime, String journeyPath, String singlePrice,
			String setPrice, String merchantCount, String deadline,
			UICallback<JourneyAddData> callback) {
		// Every argument is put as given, null or empty included. Keys are lower-case forms of the
		// argument names, except deadline, which is sent as cutofftime.
		Map<String, String> param = new HashMap<>();
		param.put("destination", destination);
		param.put("begintime", beginTime);
		param.put("endtime", endTime);
		param.put("journeypath", journeyPath);
		param.put("singleprice", singlePrice);
		param.put("setprice", setPrice);
		param.put("merchantcount", merchantCount);
		param.put("cutofftime", deadline);

		return BaseApi.getInstance().post(API_URL_GET_JOURNEY_ADD, param,
				JourneyAddData.class, true, callback);
	}

	public static int getJourneyDetail(String journeyShootingid,
			UICallback<JourneyDetailData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The id goes under the lower-case key journeyshootingid, which the delete and avatar
		// requests use too.
		params.put("journeyshootingid", journeyShootingid);
		return BaseApi.getInstance().get(API_URL_GET_JOURNEY_DETAIL, params,
				JourneyDetailData.class, true, callback);
	}

	public static int postShootingApply(String content,
			UICallback<MGBaseData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The whole application text goes into a single contentInfo field of the POST.
		params.put("contentInfo", content);
		return BaseApi.getInstance().post(API_URL_POST_SHOOTAPPLY, params,
				MGBaseData.class, true, callback);
	}

	/**
	 * Deletion is a GET whose reply is parsed as JourneyDetailData, the same type the detail
	 * request uses.
	 */
	public static int getJourneyDelete(String journeyShootingid,
			UICallback<JourneyDetailData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("journeyshootingid", journeyShootingid);
		return BaseApi.getInstance().get(API_URL_GET_JOURNEY_DELETE, params,
				JourneyDetailData.class, true, callback);
	}

	public static int getJourneyMoreApplyHead(String mbook,
			String journeyId, UICallback<ApplyHeadData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// journeyId is always put, even if null, while mbook is left out when empty.
		params.put("journeyshootingid", journeyId);
		if (!TextUtils.isEmpty(mbook)) {
			params.put("mbook", mbook);
		}
		return BaseApi.getInstance().get(API_URL_GET_JOURNEY_MORE_APPLY_HEAD,
				params, ApplyHeadData.class, true, callback);
	}
}

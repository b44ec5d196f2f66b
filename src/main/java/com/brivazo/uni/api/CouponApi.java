/*
 * Wraps three coupon endpoints. Each method packs its arguments into a string map and passes it,
 * with the endpoint URL and the class the reply is parsed into, to the shared BaseApi instance's
 * get, then returns whatever that call returns. The methods keep no state of their own and can be
 * called in any order.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.uni.data.coupon.CouponData;
import com.brivazo.uni.data.coupon.CouponListData;
import com.brivazo.uni.data.coupon.CouponRewardData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class CouponApi {
	private static final String API_URL_GET_DEFAULTCOUPON = UniConst.API_BASE + "/app/coupon/v1/coupon/getdefaultcoupon";
	private static final String API_URL_GET_COUPONLIST = UniConst.API_BASE + "/app/coupon/v1/coupon/getcouponlist";
	private static final String API_URL_GET_COUPONTIP = UniConst.API_BASE + "/app/coupon/v1/coupon/getcoupontip";

	public static int getDefaultCoupon(String payPrice, String orderCoopType, UICallback<CouponData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// businessRange is fixed at "1" in both coupon queries, so callers cannot choose it.
		params.put("businessRange", "1");
		params.put("payPrice", payPrice);
		// This key is put even when the value is null or empty, unlike getCouponList, which leaves
		// it out in that case.
		params.put("orderCoopType", orderCoopType);

		return BaseApi.getInstance().get(API_URL_GET_DEFAULTCOUPON, params,
										 CouponData.class, true, callback);
	}

	public static int getCouponList(String mbook, String payPrice, String orderCoopType, String couponEntrance,
            UICallback<CouponListData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mbook", mbook);
		params.put("businessRange", "1");
		params.put("payPrice", payPrice);
		if (orderCoopType != null && !orderCoopType.isEmpty()) {
			params.put("orderCoopType", orderCoopType);
		}
		// couponEntrance is put as given, with no empty check.
		params.put("couponEntrance", couponEntrance);

		return BaseApi.getInstance().get(API_URL_GET_COUPONLIST, params,
										 CouponListData.class, true, callback);
	}

	public static int getCouponTip(String orderId, UICallback<CouponRewardData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);

		return BaseApi.getInstance().get(API_URL_GET_COUPONTIP, params,
										 CouponRewardData.class, true, callback);
	}
}

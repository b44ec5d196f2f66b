/*
 * Requests coupon data for an order: the default coupon for a price, a paged coupon list, and the
 * reward tip for an order id. Each method fills a String map and issues a UniApi GET, returning
 * its int result. businessRange is fixed to "1" in both price-based calls.
 */
package com.brivazo.uni.biz.api;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.coupon.CouponData;
import com.brivazo.uni.biz.data.coupon.CouponListData;
import com.brivazo.uni.biz.data.coupon.CouponRewardData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;

public class CouponApi {

    private static final String API_URL_GET_DEFAULTCOUPON = UniConst.API_BASE
            + "/app/coupon/v1/coupon/getdefaultcoupon";

    private static final String API_URL_GET_COUPONLIST = UniConst.API_BASE
            + "/app/coupon/v1/coupon/getcouponlist";

    private static final String API_URL_GET_COUPONTIP = UniConst.API_BASE
            + "/app/coupon/v1/coupon/getcoupontip";

    /**
     * orderCoopType is always put, even when null, whereas getCouponList drops it when it is null
     * or empty.
     */
    public static int getDefaultCoupon(String payPrice, String orderCoopType,
            IUniRequestCallback<CouponData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("businessRange", "1");
        params.put("payPrice", payPrice);
        params.put("orderCoopType", orderCoopType);

        return UniApi.getInstance().get(API_URL_GET_DEFAULTCOUPON, params, CouponData.class, true,
                callback);
    }

    public static int getCouponList(String mbook, String payPrice, String orderCoopType,
            String couponEntrance, IUniRequestCallback<CouponListData> callback) {
        // mbook and couponEntrance are put without a check, so a first call with a null mbook
        // still carries the key with a null value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mbook", mbook);
        params.put("businessRange", "1");
        params.put("payPrice", payPrice);
        // Both null and "" skip the key. For example, orderCoopType "" leaves only mbook,
        // businessRange, payPrice and couponEntrance in the map.
        if (orderCoopType != null && !orderCoopType.isEmpty()) {
            params.put("orderCoopType", orderCoopType);
        }
        params.put("couponEntrance", couponEntrance);
        return UniApi.getInstance().get(API_URL_GET_COUPONLIST, params, CouponListData.class, true,
                callback);
    }

    /**
     * Only orderId is sent, with no businessRange, unlike the two price-based calls.
     */
    public static int getCouponTip(String orderId, IUniRequestCallback<CouponRewardData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);

        return UniApi.getInstance().get(API_URL_GET_COUPONTIP, params, CouponRewardData.class, true,
                callback);
    }
}

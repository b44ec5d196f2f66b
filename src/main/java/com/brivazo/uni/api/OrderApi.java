/*
 * Builds request parameter maps for the order endpoints and hands each one to the BaseApi
 * singleton's get call, returning the int that call produces and passing the parsed response type
 * and UICallback through. The three evaluate methods all target the same publish-evaluate URL and
 * send the same order id, coop type and service attitude fields. They differ only in which two
 * kind-specific score fields they add. The order list, comment, confirm and detail calls each send
 * a small fixed set of keys. Calls share no state beyond the constant keys and URLs.
 */
package com.brivazo.uni.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.biz.data.neworder.EvaluateData;
import com.brivazo.uni.data.order.OrderCommentData;
import com.brivazo.uni.data.order.OrderCommentParams;
import com.brivazo.uni.data.order.OrderConfirmData;
import com.brivazo.uni.data.order.OrderDetailData;
import com.brivazo.uni.data.order.OrderListData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

/**
 * Order Request API
 */
public class OrderApi {

    /**
     * Request keys for the evaluate endpoint. The first three are put by every evaluate method;
     * the last two here are used only by postShootingOrderEvaluate.
     */
    private static final String KEY_EVALUATE_ORDER_ID = "orderId";
    private static final String KEY_EVALUATE_ORDER_TYPE = "orderCoopType";
    private static final String KEY_EVALUATE_SERVE_ATTITUDE = "serveAttitude";
    private static final String KEY_EVALUATE_SEND_TIME = "sendPhotoOnTime";
    private static final String KEY_EVALUATE_PH_QA = "graphQuality";

    /**
     * Keys used only by postExpandOrderEvaluate.
     */
    private static final String KEY_EVALUATE_EXP_TIME = "expandOnTime";
    private static final String KEY_EVALUATE_EXP_EFFECT = "expandEffect";

    /**
     * Keys used only by postActOrderEvaluate.
     */
    private static final String KEY_EVALUATE_SPREAD_EFFECT = "spreadEffect";
    private static final String KEY_EVALUATE_LIVE_EFFECT = "liveEffect";

    /**
     * Each URL is fixed at class load by appending a path to UniConst.API_BASE. Every method in
     * this class requests it through BaseApi.get.
     */
    private static final String API_URL_GET_ORDER_LIST = UniConst.API_BASE + "/app/order/v1/order/getorderlist";
    private static final String API_URL_COMMENT_ORDER = UniConst.API_BASE + "/app/order/v1/order/commentorder";
    private static final String API_URL_GET_COMMENT = UniConst.API_BASE + "/app/order/v1/order/getcomment";
    private static final String API_URL_CONFIRM_ORDER = UniConst.API_BASE + "/app/order/v1/order/confirmorder";
    private static final String API_URL_ORDER_DETAIL = UniConst.API_BASE + "/app/order/v1/order/orderdetail";
    private static final String API_URL_ORDER_EVALUATE = UniConst.API_BASE + "/app/evaluate/v1/evaluate/publishevaluate";

    /**
     * Sends a shooting-order evaluation: the common fields plus sendPhotoOnTime and graphQuality.
     * A null evaluateData returns -1 at once, so no request is made and the callback is never
     * handed to BaseApi.
     */
    public static int postShootingOrderEvaluate(EvaluateData evaluateData, UICallback<MGBaseData> callback) {
        if (evaluateData == null) {
            return -1;
        }

        Map<String, String> params = new HashMap<String, String>();

        // Values go in straight from the getters. HashMap accepts null values, so an unset field
        // is put as null rather than skipped.
        params.put(KEY_EVALUATE_ORDER_ID, evaluateData.getOrderId());
        params.put(KEY_EVALUATE_ORDER_TYPE, evaluateData.getOrderCoopType());
        params.put(KEY_EVALUATE_SERVE_ATTITUDE, evaluateData.getServeAttitude());
        params.put(KEY_EVALUATE_SEND_TIME, evaluateData.getSendPhotoOnTime());
        params.put(KEY_EVALUATE_PH_QA, evaluateData.getGraphQuality());

        return BaseApi.getInstance().get(API_URL_ORDER_EVALUATE, params, MGBaseData.class, true, callback);
    }

    /**
     * Same shape as postShootingOrderEvaluate, with expandOnTime and expandEffect as the two
     * kind-specific scores. Null input returns -1.
     */
    public static int postExpandOrderEvaluate(EvaluateData evaluateData, UICallback<MGBaseData> callback) {
        if (evaluateData == null) {
            return -1;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put(KEY_EVALUATE_ORDER_ID, evaluateData.getOrderId());
        params.put(KEY_EVALUATE_ORDER_TYPE, evaluateData.getOrderCoopType());
        params.put(KEY_EVALUATE_SERVE_ATTITUDE, evaluateData.getServeAttitude());
        params.put(KEY_EVALUATE_EXP_TIME, evaluateData.getExpandOnTime());
        params.put(KEY_EVALUATE_EXP_EFFECT, evaluateData.getExpandEffect());

        return BaseApi.getInstance().get(API_URL_ORDER_EVALUATE, params, MGBaseData.class, true, callback);
    }

    /**
     * Third variant, carrying spreadEffect and liveEffect as its scores. It uses the same URL and
     * also returns -1 on null input.
     */
    public static int postActOrderEvaluate(EvaluateData evaluateData, UICallback<MGBaseData> callback) {
        if (evaluateData == null) {
            return -1;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put(KEY_EVALUATE_ORDER_ID, evaluateData.getOrderId());
        params.put(KEY_EVALUATE_ORDER_TYPE, evaluateData.getOrderCoopType());
        params.put(KEY_EVALUATE_SERVE_ATTITUDE, evaluateData.getServeAttitude());
        params.put(KEY_EVALUATE_SPREAD_EFFECT, evaluateData.getSpreadEffect());
        params.put(KEY_EVALUATE_LIVE_EFFECT, evaluateData.getLiveEffect());

        return BaseApi.getInstance().get(API_URL_ORDER_EVALUATE, params, MGBaseData.class, true, callback);
    }

    /**
     * 拿订单列表
     *
     * @param orderState
     * @param mbook
     * @param callback
     * @return
     */

    public static int getOrderList(String orderState, String mbook, UICallback<OrderListData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the state key out of
        // the map entirely.
        if (!TextUtils.isEmpty(orderState)) {
            params.put("state", orderState);
        }
        // Unlike state, mbook is put unconditionally, even when it is null or empty.
        params.put("mbook", mbook);
        return BaseApi.getInstance().get(API_URL_GET_ORDER_LIST, params, OrderListData.class, true, callback);
    }

    /**
     * 评价接口
     *
     * @param commentParams
     * @param callback
     * @return
     */
    public static int commentOrder(OrderCommentParams commentParams, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The whole params object becomes one JSON string via Gson, stored under the single key
        // "params". With null input the request still goes out, carrying an empty map.
        if (commentParams != null) {
            String jsParam = new Gson().toJson(commentParams);
            params.put("params", jsParam);
        }

        return BaseApi.getInstance().get(API_URL_COMMENT_ORDER, params, MGBaseData.class, true, callback);
    }

    /**
     * 获取评论
     *
     * @param orderId
     * @param callback
     * @return
     */
    public static int getComment(final String orderId, UICallback<OrderCommentData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // getComment, confirmOrder and orderDetail each send only orderId, put as given even when
        // null; they differ only in URL and response type.
        params.put("orderId", orderId);
        return BaseApi.getInstance().get(API_URL_GET_COMMENT, params, OrderCommentData.class, true, callback);
    }

    /**
     * 反馈确认
     *
     * @param orderId
     * @param callback
     * @return
     */
    public static int confirmOrder(final String orderId, UICallback<OrderConfirmData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return BaseApi.getInstance().get(API_URL_CONFIRM_ORDER, params, OrderConfirmData.class, true, callback);
    }

    /**
     * 订单详情
     *
     * @param orderId
     * @param callback
     * @return
     */
    public static int orderDetail(final String orderId, UICallback<OrderDetailData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return BaseApi.getInstance().get(API_URL_ORDER_DETAIL, params, OrderDetailData.class, true, callback);
    }
}

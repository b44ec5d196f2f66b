/*
 * Wraps the order endpoints as static methods that each fill a string-to-string parameter map and
 * hand it, with one of the URL constants and a response class, to the shared UniApi singleton,
 * returning whatever int that call returns. Listing, detail, express, photo-confirm and evaluation
 * calls go through get, while delete, confirm, cancel, time, price and address edits and the three
 * order submissions go through post. The nested builder gathers the optional fields that the two
 * address-editing methods merge over the orderId, and the submit methods turn their item list into
 * one JSON string with Gson. The class keeps no state of its own between calls; each method builds
 * a fresh map.
 */
package com.brivazo.uni.biz.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.bill.data.OrderListData;
import com.brivazo.uni.biz.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.biz.data.neworder.EvaluateData;
import com.brivazo.uni.biz.data.neworder.ExpressCopsData;
import com.brivazo.uni.biz.data.neworder.OrderDetailMerchantPackageData;
import com.brivazo.uni.biz.data.neworder.OrderDetailRedsPackageData;
import com.brivazo.uni.biz.data.neworder.OrderListMerchantsData;
import com.brivazo.uni.biz.data.neworder.OrderListRedsData;
import com.brivazo.uni.biz.data.neworder.SaveOrderData;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.user.data.sku.PlaceQuetoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderApi {
    /**
     * 商家订单list
     */
    public static final String API_URL_GET_ORDER_LIST_MERCHANTS = UniConst.API_BASE
            + "/app/neworder/v2/order/getMerchantOrderList";

    /**
     * 橱窗订单list
     */
    public static final String API_URL_GET_ORDER_LIST_REDS = UniConst.API_BASE
            + "/app/neworder/v2/order/getRedsOrderList";

    /**
     * 快递公司信息
     */
    public static final String API_URL_GET_EXPRESS_LIST = UniConst.API_BASE
            + "/app/neworder/v3/order/initMailClothes";

    /**
     * 快递单号
     */
    public static final String API_URL_POST_EXPRESS_INFO = UniConst.API_BASE
            + "/app/neworder/v3/order/confirmMailClothes";

    /**
     * 商家订单详情
     */
    public static final String API_URL_GET_ORDER_DETAIL_MERCHANT = UniConst.API_BASE
            + "/app/neworder/v2/order/getMerchantOrderDetail";

    /**
     * 橱窗订单详情
     */
    public static final String API_URL_GET_ORDER_DETAIL_REDS = UniConst.API_BASE
            + "/app/neworder/v2/order/getRedsOrderDetail";

    /**
     * 烟囱确认照片系统状态
     */
    public static final String API_URL_CONFIRM_PIC = UniConst.API_BASE
            + "/app/neworder/v1/order/confirmPic";

    /**
     * 删除订单
     */
    public static final String API_URL_DELETE_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/deleteOrder";

    /**
     * 商家确认订单
     */
    public static final String API_URL_MERCHANT_CONFIRM_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/confirmreceivecorder";

    /**
     * 商家取消订单
     */
    public static final String API_URL_CANCEL_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/cancelorder";

    /**
     * 橱窗确认订单
     */
    public static final String API_URL_REDS_CONFIRM_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/redsConfirmOrder";

    /**
     * 商家修改commitpictime/taocommitpictime
     */
    @Deprecated
    public static final String API_URL_MERCHANT_MODIFY_COMMIT_PIC_TIME = UniConst.API_BASE
            + "/app/neworder/v1/order/modifyCommitPicTime";

    /**
     * 商家修改beginTime,endTime
     */
    public static final String API_URL_MERCHANT_MODIFY_RELATED_TIME = UniConst.API_BASE
            + "/app/neworder/v1/order/modifyrelatedtime";

    /**
     * 橱窗修改price
     */
    public static final String API_URL_REDS_MODIFY_PRICE = UniConst.API_BASE
            + "/app/neworder/v1/order/modifyPayPrice";

    /**
     * 商家修改东西寄去哪了
     */
    public static final String API_URL_MERCHANT_MODIFY_GOODS_ADDRESS = UniConst.API_BASE
            + "/app/neworder/v3/order/modifyaddress";

    /**
     * 橱窗修改东西寄去哪了
     */
    public static final String API_URL_REDS_MODIFY_GOODS_ADDRESS = UniConst.API_BASE
            + "/app/neworder/v3/order/modifyaddress";

    /**
     * 橱窗提交订单
     */
    public static final String API_URL_SAVE_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/saveOrder";

    /**
     * 橱窗提交推广订单
     */
    public static final String API_URL_SAVE_PROMOTE_ORDER = UniConst.API_BASE
            + "/app/neworder/v2/order/saveexpandorder";


    /**
     * 橱窗提交拍摄订单
     */
    public static final String API_URL_SAVE_SHOOT_ORDER = UniConst.API_BASE
            + "/app/neworder/v2/order/saveshootingorder";

    /**
     * 橱窗提交活动订单
     */
    public static final String API_URL_SAVE_ACTIVITY_ORDER = UniConst.API_BASE
            + "/app/neworder/v2/order/saveactivityorder";

    /**
     * 获取订单列表（综合版本）
     */
    public static final String API_URL_GET_ORDER_LIST = UniConst.API_BASE
            + "/app/neworder/v3/order/getOrderList";

    /**
     * All three evaluation methods share this path and differ only in the two score keys they add
     * after the three common ones.
     */
    private static final String API_URL_ORDER_EVALUATE = UniConst.API_BASE + "/app/evaluate/v2/evaluate/publishevaluate";

    /**
     * Parameter names for the evaluation request: orderId, orderCoopType and serveAttitude are
     * sent by all three evaluation methods, the remaining keys by one method each (photo timing
     * and quality for shooting, the expand keys for promotion, the spread and live keys for
     * activities).
     */
    private static final String KEY_EVALUATE_ORDER_ID = "orderId";

    private static final String KEY_EVALUATE_ORDER_TYPE = "orderCoopType";

    private static final String KEY_EVALUATE_SERVE_ATTITUDE = "serveAttitude";

    private static final String KEY_EVALUATE_SEND_TIME = "sendPhotoOnTime";

    private static final String KEY_EVALUATE_PH_QA = "graphQuality";

    private static final String KEY_EVALUATE_EXP_TIME = "expandOnTime";

    private static final String KEY_EVALUATE_EXP_EFFECT = "expandEffect";

    private static final String KEY_EVALUATE_SPREAD_EFFECT = "spreadEffect";

    private static final String KEY_EVALUATE_LIVE_EFFECT = "liveEffect";

    /**
     * 商家订单列表
     *
     * @param orderStatus
     * @param mbook
     * @param callback
     */
    public static int getOrderListMerchants(int orderStatus, String mbook, IUniRequestCallback<OrderListMerchantsData> callback) {
        // The same pattern recurs in getOrderListReds and getOrderList: mbook is added only when
        // it is neither null nor empty, so passing null or "" sends orderStatus alone.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        // orderStatus goes out as its decimal text, e.g. 2 becomes "2"; the class argument names
        // the type the callback is typed on.
        params.put("orderStatus", orderStatus + "");
        return UniApi.getInstance().get(API_URL_GET_ORDER_LIST_MERCHANTS, params, OrderListMerchantsData.class, true, callback);
    }

    /**
     * 橱窗订单列表
     *
     * @param orderStatus
     * @param mbook
     * @param callback
     */
    public static int getOrderListReds(int orderStatus, String mbook, IUniRequestCallback<OrderListRedsData> callback) {
        // Same as getOrderListMerchants except for the path and the OrderListRedsData response
        // type.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        params.put("orderStatus", orderStatus + "");
        return UniApi.getInstance().get(API_URL_GET_ORDER_LIST_REDS, params, OrderListRedsData.class, true, callback);
    }

    /**
     * 橱窗请求快递公司列表
     *
     * @param orderId
     * @param actionType
     * @param callback
     */
    public static int getExpressCompanyList(String orderId, String actionType, IUniRequestCallback<ExpressCopsData> callback) {
        // Both values are put as given, with no empty check, so a null orderId or actionType is
        // stored as a null map value.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("actionType", actionType);
        return UniApi.getInstance().get(API_URL_GET_EXPRESS_LIST, params, ExpressCopsData.class, true, callback);
    }

    /**
     * 橱窗提交快递单号
     *
     * @param orderId
     * @param actionType
     * @param expressCode
     * @param expressNumber
     * @param callback
     */
    public static int postExpressInfo(String orderId, String actionType, String expressCode, String expressNumber, IUniRequestCallback<CommonPostBackMsg> callback) {
        // actionType is sent again alongside the chosen expressCode and the expressNumber; all
        // four are put without checks, and the request goes through get like
        // getExpressCompanyList.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("actionType", actionType);
        params.put("expressCode", expressCode);
        params.put("expressNumber", expressNumber);
        return UniApi.getInstance().get(API_URL_POST_EXPRESS_INFO, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 烟囱确认收到照片并确认拍摄结束
     *
     * @param orderId
     * @param callback
     */
    public static int confirmReceivePic(String orderId, IUniRequestCallback<CommonPostBackMsg> callback) {
        // Only orderId is sent; the reply is typed as CommonPostBackMsg like the other
        // single-action calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        return UniApi.getInstance().get(API_URL_CONFIRM_PIC, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 橱窗详情
     *
     * @param orderId
     * @param callback
     */
    public static int getRedsOrderDetail(String orderId, IUniRequestCallback<OrderDetailRedsPackageData> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        return UniApi.getInstance().get(API_URL_GET_ORDER_DETAIL_REDS, params, OrderDetailRedsPackageData.class, true, callback);
    }

    /**
     * 商家订单详情
     *
     * @param orderId
     * @param callback
     */
    public static int getMerchantOrderDetail(String orderId, IUniRequestCallback<OrderDetailMerchantPackageData> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        return UniApi.getInstance().get(API_URL_GET_ORDER_DETAIL_MERCHANT, params, OrderDetailMerchantPackageData.class, true, callback);
    }

    /**
     * 删除订单api
     *
     * @param orderId
     * @param callback
     */
    public static int deleteOrder(String orderId, IUniRequestCallback<CommonPostBackMsg> callback) {
        // Delete, merchant confirm and cancel all post orderId with the same call shape; cancel
        // adds reasonId.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        return UniApi.getInstance().post(API_URL_DELETE_ORDER, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 商家确认订单
     */
    public static int merchantConfirmOrder(String orderId, IUniRequestCallback<CommonPostBackMsg> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return UniApi.getInstance().post(API_URL_MERCHANT_CONFIRM_ORDER, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 商家取消订单
     *
     * @param orderId
     * @param reasonId
     * @param callback
     */
    public static int cancelOrder(String orderId, String reasonId, IUniRequestCallback<CommonPostBackMsg> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // reasonId is put even when null or empty; this method does no validation of its own.
        params.put("reasonId", reasonId);
        return UniApi.getInstance().post(API_URL_CANCEL_ORDER, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 橱窗确认订单
     */
    public static int postRedsConfirmOrder(String orderId, IUniRequestCallback<MGBaseData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // Unlike its neighbours, this call passes false as the fourth argument and types its
        // callback on MGBaseData instead of CommonPostBackMsg.
        return UniApi.getInstance().post(API_URL_REDS_CONFIRM_ORDER, params, MGBaseData.class, false, callback);
    }

    /**
     * 商家修改beginTime/endTime
     *
     * @param orderId
     */
    public static int postMerchantModifyRelatedTime(String orderId, long beginTime, long endTime, IUniRequestCallback<CommonPostBackMsg> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // Times are sent as the decimal text of the longs, e.g. a beginTime of 1500 becomes
        // "1500"; no unit conversion happens here, so the caller's unit is what goes out.
        params.put("beginTime", "" + beginTime);
        params.put("endTime", "" + endTime);
        return UniApi.getInstance().post(API_URL_MERCHANT_MODIFY_RELATED_TIME, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 商家修改支付价格
     *
     * @param orderId
     */
    public static int postRedsModifyPrice(String orderId, double newPrice, IUniRequestCallback<CommonPostBackMsg> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // The concatenation uses Double.toString, so 88.0 is sent as "88.0", 12.5 as "12.5", and
        // any value of ten million or more switches to exponent form, e.g. "1.0E7".
        params.put("payPrice", "" + newPrice);
        return UniApi.getInstance().post(API_URL_REDS_MODIFY_PRICE, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 商家修改寄去哪了
     *
     * @param orderId
     * @param buildParams
     * @param callback
     */
    public static int postMerchantModifyGoodsAddress(String orderId, HashMap<String, String> buildParams, IUniRequestCallback<CommonPostBackMsg> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Because putAll runs after this, an orderId key inside buildParams would replace this
        // one; maps from OrderModifyAddrParamsBuild never contain that key.
        params.put("orderId", orderId);
        // A null or empty buildParams sends orderId alone instead of failing.
        if (buildParams != null && buildParams.size() > 0) {
            params.putAll(buildParams);
        }
        return UniApi.getInstance().post(API_URL_MERCHANT_MODIFY_GOODS_ADDRESS, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 橱窗修改寄去哪了
     *
     * @param orderId
     * @param buildParams
     * @param callback
     */
    public static int postRedsModifyGoodsAddress(String orderId, HashMap<String, String> buildParams, IUniRequestCallback<CommonPostBackMsg> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Builds the same map as postMerchantModifyGoodsAddress, and
        // API_URL_REDS_MODIFY_GOODS_ADDRESS holds the same path as the merchant constant, so both
        // methods produce identical requests.
        params.put("orderId", orderId);
        if (buildParams != null && buildParams.size() > 0) {
            params.putAll(buildParams);
        }
        return UniApi.getInstance().post(API_URL_REDS_MODIFY_GOODS_ADDRESS, params, CommonPostBackMsg.class, true, callback);
    }

    /**
     * 提交拍摄订单
     *
     * @param commitPicTime   提交照片时间
     * @param cooperationUserId  合作橱窗用户id
     * @param data            作品搭配数据
     * @param couponId        代金券id
     * @param isPostSample    是否邮寄样品
     * @param isReturnSample  是否返回
     * @param addressConsignee  收件人
     * @param addressContact    联系方式
     * @param addressProvinceCode    省市
     * @param addressCityCode 市
     * @param addressDistrictCode  区
     * @param addressDetail   详细地址
     */
    public static int postShootOrder(long commitPicTime, String cooperationUserId, ArrayList<PlaceQuetoData>
            data, String couponId, boolean isPostSample, boolean isReturnSample, String addressConsignee, String
                                             addressContact, int addressProvinceCode, int addressCityCode, int
                                             addressDistrictCode, String addressDetail, String orginPrice, String
                                             other, IUniRequestCallback<SaveOrderData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // commitPicTime goes out as decimal text; the two flags become "1" for true and "0" for
        // false.
        params.put("commitPicTime", commitPicTime + "");
        params.put("cooperationUserId", cooperationUserId);
        params.put("isPostSample", isPostSample ? "1" : "0");
        params.put("isReturnSample", isReturnSample ? "1" : "0");
        // The six address fields are sent only when isReturnSample is true; with it false they are
        // left out whatever the caller passed. The three int codes become decimal text, e.g. 310
        // becomes "310".
        if (isReturnSample) {
            params.put("addressConsignee", addressConsignee);
            params.put("addressContact", addressContact);
            params.put("addressProvinceCode", addressProvinceCode + "");
            params.put("addressDistrictCode", addressDistrictCode + "");
            params.put("addressCityCode", addressCityCode + "");
            params.put("addressDetail", addressDetail);
        }
        // couponId is omitted when null or empty, while orginPrice and other are put as given,
        // even when null.
        if(!TextUtils.isEmpty(couponId)){
            params.put("couponId", couponId);
        }
        params.put("orginPrice", orginPrice);
        params.put("other", other);
        // The whole item list travels as a single JSON string under the "shooting" key; an empty
        // list becomes "[]".
        Gson g = new Gson();
        String e = g.toJson(data);
        params.put("shooting", e);
        return UniApi.getInstance().post(API_URL_SAVE_SHOOT_ORDER, params, SaveOrderData.class, true, callback);
    }

    /**
     * 提交推广订单
     *
     * @param cooperationUserId
     * @param extendTime
     * @param couponId
     * @param other
     */
    public static int postPromoteOrder(String cooperationUserId, String extendTime, String couponId, String other,
                                       ArrayList<PlaceQuetoData> data, String orginPrice, IUniRequestCallback<SaveOrderData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cooperationUserId", cooperationUserId);
        // extendTime is passed through as text with no format check.
        params.put("extendTime", extendTime);
        if(!TextUtils.isEmpty(couponId)){
            params.put("couponId", couponId);
        }
        params.put("other", other);
        params.put("orginPrice", orginPrice);
        // Same Gson serialization as postShootOrder, but under the "expand" key.
        Gson g = new Gson();
        String e = g.toJson(data);
        params.put("expand", e);
        return UniApi.getInstance().post(API_URL_SAVE_PROMOTE_ORDER, params, SaveOrderData.class, true, callback);
    }

    /**
     * 提交活动订单
     *
     * @param beginTime
     * @param endTime
     * @param couponId
     * @param other
     * @param data
     */
    public static int postActivityOrder(String cooperationUserId, String beginTime, String endTime, String couponId,
                                        String other, ArrayList<PlaceQuetoData> data, String orginPrice, IUniRequestCallback<SaveOrderData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cooperationUserId", cooperationUserId);
        // The beginTime argument is sent under the key "startTime", not "beginTime" as in
        // postMerchantModifyRelatedTime.
        params.put("startTime", beginTime);
        params.put("endTime", endTime);
        if(!TextUtils.isEmpty(couponId)){
            params.put("couponId", couponId);
        }
        params.put("other", other);
        params.put("orginPrice", orginPrice);
        // The serialized item list goes under the "activities" key.
        Gson g = new Gson();
        String e = g.toJson(data);
        params.put("activities", e);
        return UniApi.getInstance().post(API_URL_SAVE_ACTIVITY_ORDER, params, SaveOrderData.class, true, callback);
    }

    /**
     * 拍摄类订单评价
     *
     * @param data
     */
    public static int postShootingOrderEvaluate(EvaluateData data, IUniRequestCallback<MGBaseData> callback) {
        // A null EvaluateData returns -1 at once, so no request is made and the callback is not
        // invoked on this path.
        if (data == null) {
            return -1;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Getter values are put as returned, so a null score is stored as a null map value rather
        // than left out.
        params.put(KEY_EVALUATE_ORDER_ID, data.getOrderId());
        params.put(KEY_EVALUATE_ORDER_TYPE, data.getOrderCoopType());
        params.put(KEY_EVALUATE_SERVE_ATTITUDE, data.getServeAttitude());
        params.put(KEY_EVALUATE_SEND_TIME, data.getSendPhotoOnTime());
        params.put(KEY_EVALUATE_PH_QA, data.getGraphQuality());
        return UniApi.getInstance().get(API_URL_ORDER_EVALUATE, params, MGBaseData.class, true, callback);
    }

    /**
     * 推广类订单评价
     *
     * @param data
     * @param callback
     * @return
     */
    public static int postExpandOrderEvaluate(EvaluateData data, IUniRequestCallback<MGBaseData> callback) {
        // Same null guard as postShootingOrderEvaluate: -1 and no request.
        if (data == null) {
            return -1;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_EVALUATE_ORDER_ID, data.getOrderId());
        params.put(KEY_EVALUATE_ORDER_TYPE, data.getOrderCoopType());
        params.put(KEY_EVALUATE_SERVE_ATTITUDE, data.getServeAttitude());
        // Keeps the three common keys of postShootingOrderEvaluate and swaps the photo-timing and
        // photo-quality scores for expandOnTime and expandEffect.
        params.put(KEY_EVALUATE_EXP_TIME, data.getExpandOnTime());
        params.put(KEY_EVALUATE_EXP_EFFECT, data.getExpandEffect());
        return UniApi.getInstance().get(API_URL_ORDER_EVALUATE, params, MGBaseData.class, true, callback);
    }

    /**
     * 活动类订单评价
     *
     * @param data
     * @param callback
     * @return
     */
    public static int postActOrderEvaluate(EvaluateData data, IUniRequestCallback<MGBaseData> callback) {
        // Same null guard as the other two evaluation methods.
        if (data == null) {
            return -1;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_EVALUATE_ORDER_ID, data.getOrderId());
        params.put(KEY_EVALUATE_ORDER_TYPE, data.getOrderCoopType());
        params.put(KEY_EVALUATE_SERVE_ATTITUDE, data.getServeAttitude());
        // Activity evaluations send spreadEffect and liveEffect as their two type-specific scores.
        params.put(KEY_EVALUATE_SPREAD_EFFECT, data.getSpreadEffect());
        params.put(KEY_EVALUATE_LIVE_EFFECT, data.getLiveEffect());
        return UniApi.getInstance().get(API_URL_ORDER_EVALUATE, params, MGBaseData.class, true, callback);
    }

    /**
     * 订单列表（综合版本）
     * @param orderStatus
     * @param mbook
     * @param callback
     * @return
     */
    public static int getOrderList(int orderStatus, String mbook, IUniRequestCallback<OrderListData> callback) {
        // Same parameter rules as the two role-specific list methods, sent to the combined v3 path
        // and typed as OrderListData.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        params.put("orderStatus", orderStatus + "");
        return UniApi.getInstance().get(API_URL_GET_ORDER_LIST, params, OrderListData.class, true, callback);
    }

    /**
     * Collects optional fields for the two address-editing methods; every adder returns this so
     * calls chain, e.g. new
     * OrderModifyAddrParamsBuild().addAddressDetail(x).addNeedSendExpress(true).build().
     */
    public static class OrderModifyAddrParamsBuild {
        /**
         * Owned by the builder and handed out as is by build(), so the same map instance is shared
         * with whoever called build.
         */
        private HashMap<String, String> mHashMapParams;

        public OrderModifyAddrParamsBuild() {
            mHashMapParams = new HashMap<String, String>();
        }

        public OrderModifyAddrParamsBuild addNewPayPrice(String param) {
            // Null or empty text is skipped, so it neither adds the key nor clears a value set by
            // an earlier call; a second non-empty call overwrites the first.
            if (!TextUtils.isEmpty(param)) {
                mHashMapParams.put("newPayPrice", param);
            }
            return this;
        }

        public OrderModifyAddrParamsBuild addAddressConsignee(String param) {
            // The same skip-empty rule applies to each string adder below.
            if (!TextUtils.isEmpty(param)) {
                mHashMapParams.put("addressConsignee", param);
            }
            return this;
        }

        public OrderModifyAddrParamsBuild addAddressContact(String param) {
            if (!TextUtils.isEmpty(param)) {
                mHashMapParams.put("addressContact", param);
            }
            return this;
        }

        /**
         * Codes are taken as strings here, unlike the int codes of postShootOrder, and are stored
         * unchanged.
         */
        public OrderModifyAddrParamsBuild addAddressProvinceCode(String param) {
            if (!TextUtils.isEmpty(param)) {
                mHashMapParams.put("addressProvinceCode", param);
            }
            return this;
        }

        public OrderModifyAddrParamsBuild addAddressDistrictCode(String param) {
            if (!TextUtils.isEmpty(param)) {
                mHashMapParams.put("addressDistrictCode", param);
            }
            return this;
        }

        public OrderModifyAddrParamsBuild addAddressCityCode(String param) {
            if (!TextUtils.isEmpty(param)) {
                mHashMapParams.put("addressCityCode", param);
            }
            return this;
        }

        public OrderModifyAddrParamsBuild addAddressDetail(String param) {
            if (!TextUtils.isEmpty(param)) {
                mHashMapParams.put("addressDetail", param);
            }
            return this;
        }

        public OrderModifyAddrParamsBuild addNeedSendExpress(boolean need) {
            // Boolean fields are always written, as "1" or "0", so even false puts the key into
            // the map.
            int i = need ? 1 : 0;
            mHashMapParams.put("isNeedSendExpress", "" + i);
            return this;
        }

        public OrderModifyAddrParamsBuild addNeedBackExpress(boolean need) {
            int i = need ? 1 : 0;
            mHashMapParams.put("isNeedBackExpress", "" + i);
            return this;
        }

        /**
         * Returns the live map rather than a copy; adders called after build() change the map
         * already returned, and with no adder called the map is empty.
         */
        public HashMap<String, String> build() {
            return mHashMapParams;
        }
    }
}

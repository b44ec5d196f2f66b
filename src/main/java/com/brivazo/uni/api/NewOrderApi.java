/*
 * Wraps the order endpoints, in Merchant and Reds variants. Each method turns its arguments into a
 * string-to-string parameter map and passes it to BaseApi.get or BaseApi.post with the response
 * class and the caller's UICallback, returning the int that call returns. The static methods share
 * no state, and each builds its own map. Address changes take two steps: the caller fills an
 * OrderModifyAddrParamsBuild, calls build(), and passes the map to postMerchantModifyGoodsAddress
 * or postRedsModifyGoodsAddress, which merge it with the orderId. The three order-creation methods
 * serialize their PlaceQuetoData lists with Gson and send each list as one text field.
 */
package com.brivazo.uni.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.data.neworder.ExpressCopsData;
import com.brivazo.uni.data.neworder.OrderDetailMerchantPackageData;
import com.brivazo.uni.data.neworder.OrderDetailRedsPackageData;
import com.brivazo.uni.data.neworder.OrderListMerchantsData;
import com.brivazo.uni.data.neworder.OrderListRedsData;
import com.brivazo.uni.data.neworder.SaveOrderData;
import com.brivazo.uni.data.sku.PlaceQuetoData;
import com.brivazo.uni.util.UniConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewOrderApi {
    /**
     * Endpoint URLs are public constants, each UniConst.API_BASE plus a fixed path.
     */
    public static final String API_URL_GET_ORDER_LIST_MERCHANTS = UniConst.API_BASE
            + "/app/neworder/v2/order/getMerchantOrderList";

    public static final String API_URL_GET_ORDER_LIST_REDS = UniConst.API_BASE
            + "/app/neworder/v2/order/getRedsOrderList";

    public static final String API_URL_GET_EXPRESS_LIST = UniConst.API_BASE
            + "/app/neworder/v1/order/getExpressInfo";

    public static final String API_URL_POST_EXPRESS_INFO = UniConst.API_BASE
            + "/app/neworder/v1/order/postExpressInfo";

    public static final String API_URL_GET_ORDER_DETAIL_MERCHANT = UniConst.API_BASE
            + "/app/neworder/v2/order/getMerchantOrderDetail";

    public static final String API_URL_GET_ORDER_DETAIL_REDS = UniConst.API_BASE
            + "/app/neworder/v2/order/getRedsOrderDetail";

    public static final String API_URL_CONFIRM_PIC = UniConst.API_BASE
            + "/app/neworder/v1/order/confirmPic";

    public static final String API_URL_DELETE_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/deleteOrder";

    public static final String API_URL_MERCHANT_CONFIRM_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/confirmreceivecorder";

    public static final String API_URL_CANCEL_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/cancelorder";
    public static final String API_URL_REDS_CONFIRM_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/redsConfirmOrder";

    @Deprecated
    public static final String API_URL_MERCHANT_MODIFY_COMMIT_PIC_TIME = UniConst.API_BASE
            + "/app/neworder/v1/order/modifyCommitPicTime";

    public static final String API_URL_MERCHANT_MODIFY_RELATED_TIME = UniConst.API_BASE
            + "/app/neworder/v1/order/modifyrelatedtime";

    public static final String API_URL_REDS_MODIFY_PRICE = UniConst.API_BASE
            + "/app/neworder/v1/order/modifyPayPrice";

    public static final String API_URL_MERCHANT_MODIFY_GOODS_ADDRESS = UniConst.API_BASE
            + "/app/neworder/v1/order/merchantModifyGoodsAddress";

    public static final String API_URL_REDS_MODIFY_GOODS_ADDRESS = UniConst.API_BASE
            + "/app/neworder/v1/order/redsModifyGoodsAddress";

    public static final String API_URL_SAVE_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/saveOrder";

    public static final String API_URL_SAVE_PROMOTE_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/saveexpandorder";

    public static final String API_URL_SAVE_SHOOT_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/saveshootingorder";

    public static final String API_URL_SAVE_ACTIVITY_ORDER = UniConst.API_BASE
            + "/app/neworder/v1/order/saveactivityorder";

    /**
     * Lists merchant orders filtered by orderStatus, which is sent as decimal text, so 2 becomes
     * "2". TextUtils.isEmpty is true for both null and "", so a null or empty mbook leaves that
     * key out entirely.
     */
    public static int getOrderListMerchants(int orderStatus, String mbook,
            UICallback<OrderListMerchantsData> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        params.put("orderStatus", orderStatus + "");
        return BaseApi.getInstance().get(API_URL_GET_ORDER_LIST_MERCHANTS, params,
                OrderListMerchantsData.class, true, callback);
    }

    /**
     * Follows the same parameter rules as getOrderListMerchants, but sends to the Reds list route
     * and parses into OrderListRedsData.
     */
    public static int getOrderListReds(int orderStatus, String mbook,
            UICallback<OrderListRedsData> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        params.put("orderStatus", orderStatus + "");
        return BaseApi.getInstance().get(API_URL_GET_ORDER_LIST_REDS, params,
                OrderListRedsData.class, true, callback);
    }

    /**
     * Both orderId and actionType are put even when null, because HashMap stores null values. What
     * BaseApi does with them is up to BaseApi.
     */
    public static int getExpressCompanyList(String orderId, String actionType,
            UICallback<ExpressCopsData> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("actionType", actionType);
        return BaseApi.getInstance().get(API_URL_GET_EXPRESS_LIST, params, ExpressCopsData.class,
                true, callback);
    }

    /**
     * All four values are handed to BaseApi.get, not post. They use the same orderId and
     * actionType keys as getExpressCompanyList.
     */
    public static int postExpressInfo(String orderId, String actionType, String expressCode,
            String expressNumber, UICallback<CommonPostBackMsg> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("actionType", actionType);
        params.put("expressCode", expressCode);
        params.put("expressNumber", expressNumber);
        return BaseApi.getInstance().get(API_URL_POST_EXPRESS_INFO, params,
                CommonPostBackMsg.class, true, callback);
    }

    /**
     * Sends only orderId, through BaseApi.get.
     */
    public static int confirmReceivePic(String orderId, UICallback<CommonPostBackMsg> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return BaseApi.getInstance().get(API_URL_CONFIRM_PIC, params, CommonPostBackMsg.class, true,
                callback);
    }

    /**
     * The Reds and Merchant detail methods differ only in route and response class, and both send
     * orderId alone.
     */
    public static int getRedsOrderDetail(String orderId,
            UICallback<OrderDetailRedsPackageData> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return BaseApi.getInstance().get(API_URL_GET_ORDER_DETAIL_REDS, params,
                OrderDetailRedsPackageData.class, true, callback);
    }

    public static int getMerchantOrderDetail(String orderId,
            UICallback<OrderDetailMerchantPackageData> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return BaseApi.getInstance().get(API_URL_GET_ORDER_DETAIL_MERCHANT, params,
                OrderDetailMerchantPackageData.class, true, callback);
    }

    /**
     * This and the order actions below go through post, with orderId as the first key.
     */
    public static int deleteOrder(String orderId, UICallback<CommonPostBackMsg> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return BaseApi.getInstance().post(API_URL_DELETE_ORDER, params, CommonPostBackMsg.class,
                true, callback);
    }

    public static int merchantConfirmOrder(String orderId, UICallback<CommonPostBackMsg> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return BaseApi.getInstance().post(API_URL_MERCHANT_CONFIRM_ORDER, params,
                CommonPostBackMsg.class, true, callback);
    }

    /**
     * reasonId is sent as given, including null, with no check here.
     */
    public static int cancelOrder(String orderId, String reasonId,
            UICallback<CommonPostBackMsg> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("reasonId", reasonId);
        return BaseApi.getInstance().post(API_URL_CANCEL_ORDER, params, CommonPostBackMsg.class,
                true, callback);
    }

    /**
     * Passes false as BaseApi's fourth argument, where every other call in this class passes true,
     * and parses the reply as the generic MGBaseData.
     */
    public static int postRedsConfirmOrder(String orderId, UICallback<MGBaseData> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return BaseApi.getInstance().post(API_URL_REDS_CONFIRM_ORDER, params, MGBaseData.class,
                false, callback);
    }

    /**
     * Sends commitPicTime as the decimal text of the long, so 42 becomes "42". The method is
     * marked deprecated together with its URL constant.
     */
    @Deprecated
    public static int postMerchantModifyCommitPicTime(String orderId, long time,
            UICallback<CommonPostBackMsg> callback) {

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("commitPicTime", "" + time);
        return BaseApi.getInstance().post(API_URL_MERCHANT_MODIFY_COMMIT_PIC_TIME, params,
                CommonPostBackMsg.class, true, callback);
    }

    /**
     * Forwards with endTime 0, so the server always gets an endTime key, here "0", rather than a
     * missing one.
     */
    public static int postMerchantModifyRelatedTime(String orderId, long beginTime,
            UICallback<CommonPostBackMsg> callback) {
        return postMerchantModifyRelatedTime(orderId, beginTime, 0, callback);
    }

    /**
     * beginTime and endTime are sent as decimal text, with no check that endTime follows
     * beginTime.
     */
    public static int postMerchantModifyRelatedTime(String orderId, long beginTime, long endTime,
            UICallback<CommonPostBackMsg> callback) {

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("beginTime", beginTime + "");
        params.put("endTime", endTime + "");
        return BaseApi.getInstance().post(API_URL_MERCHANT_MODIFY_RELATED_TIME, params,
                CommonPostBackMsg.class, true, callback);
    }

    /**
     * The price is formatted by Java's default double-to-string rules: 12.5 becomes "12.5" and 100
     * becomes "100.0". Values of 10,000,000 or more switch to exponent form, such as "1.0E7".
     */
    public static int postRedsModifyPrice(String orderId, double newPrice,
            UICallback<CommonPostBackMsg> callback) {

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("payPrice", "" + newPrice);
        return BaseApi.getInstance().post(API_URL_REDS_MODIFY_PRICE, params,
                CommonPostBackMsg.class, true, callback);
    }

    /**
     * orderId is put first and the builder's entries are merged after it, so an orderId key inside
     * buildParams would replace the argument. A null or empty buildParams sends orderId alone.
     * putAll copies the entries, so later changes to buildParams do not affect this map.
     */
    public static int postMerchantModifyGoodsAddress(String orderId,
            HashMap<String, String> buildParams, UICallback<CommonPostBackMsg> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        if (buildParams != null && buildParams.size() > 0) {
            params.putAll(buildParams);
        }
        return BaseApi.getInstance().post(API_URL_MERCHANT_MODIFY_GOODS_ADDRESS, params,
                CommonPostBackMsg.class, true, callback);
    }

    /**
     * Applies the same merge rules as postMerchantModifyGoodsAddress, but sends to the Reds
     * address route.
     */
    public static int postRedsModifyGoodsAddress(String orderId,
            HashMap<String, String> buildParams, UICallback<CommonPostBackMsg> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        if (buildParams != null && buildParams.size() > 0) {
            params.putAll(buildParams);
        }
        return BaseApi.getInstance().post(API_URL_REDS_MODIFY_GOODS_ADDRESS, params,
                CommonPostBackMsg.class, true, callback);
    }

    /**
     * Builds a shooting order. Times become decimal text, booleans become "1" or "0", and the
     * shooting list becomes one JSON array string.
     */
    public static int postShootOrder(long commitPicTime, String cooperationUserId,
            ArrayList<PlaceQuetoData> shooting, String couponId, boolean isPostSample,
            boolean isReturnSample,
            String addressConsignee, String addressContact, int addressProvinceCode,
            int addressCityCode, int addressDistrictCode, String addressDetail, String orginPrice,
            String other,
            UICallback<SaveOrderData> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();

        params.put("commitPicTime", commitPicTime + "");
        params.put("cooperationUserId", cooperationUserId);

        params.put("isPostSample", isPostSample ? "1" : "0");
        params.put("isReturnSample", isReturnSample ? "1" : "0");

        // Return-address fields are sent only when isReturnSample is true. When it is false, the
        // six address arguments are ignored whatever they hold.
        if (isReturnSample) {
            params.put("addressConsignee", addressConsignee);
            params.put("addressContact", addressContact);
            params.put("addressProvinceCode", "" + addressProvinceCode);
            params.put("addressDistrictCode", "" + addressDistrictCode);
            params.put("addressCityCode", "" + addressCityCode);
            params.put("addressDetail", addressDetail);
        }
        // couponId is left out when null or empty. orginPrice and other below are always put, even
        // when null.
        if (!TextUtils.isEmpty(couponId)) {
            params.put("couponId", couponId);
        }
        params.put("orginPrice", orginPrice);
        params.put("other", other);
        final Gson gson = new Gson();
        // A null shooting list serializes to the text null and an empty one to []. Both are still
        // posted.
        final String json = gson.toJson(shooting);

        params.put("shooting", json);
        return BaseApi.getInstance().post(API_URL_SAVE_SHOOT_ORDER, params, SaveOrderData.class,
                true, callback);
    }

    /**
     * extendTime is passed through as the caller's string, and the expand list becomes one JSON
     * field. couponId follows the same omit-when-empty rule as postShootOrder.
     */
    public static int postPromoteOrder(String cooperationUserId, String extendTime,
            String couponId, String other,
            ArrayList<PlaceQuetoData> expand, String orginPrice,
            UICallback<SaveOrderData> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();

        params.put("cooperationUserId", cooperationUserId);
        params.put("extendTime", extendTime);
        if (!TextUtils.isEmpty(couponId)) {
            params.put("couponId", couponId);
        }
        params.put("other", other);
        params.put("orginPrice", orginPrice);
        final Gson gson = new Gson();
        final String json = gson.toJson(expand);
        params.put("expand", json);

        return BaseApi.getInstance().post(API_URL_SAVE_PROMOTE_ORDER, params, SaveOrderData.class,
                true, callback);
    }

    /**
     * startTime and endTime are strings taken as given, with no ordering check. The activities
     * list is sent as one JSON field, and couponId is omitted when null or empty.
     */
    public static int postActivityOrder(String cooperationUserId, String startTime, String endTime,
            String couponId, String other, ArrayList<PlaceQuetoData> activities, String orginPrice,
            UICallback<SaveOrderData> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();

        params.put("cooperationUserId", cooperationUserId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        if (!TextUtils.isEmpty(couponId)) {
            params.put("couponId", couponId);
        }
        params.put("other", other);
        params.put("orginPrice", orginPrice);
        final Gson gson = new Gson();
        final String json = gson.toJson(activities);
        params.put("activities", json);

        return BaseApi.getInstance().post(API_URL_SAVE_ACTIVITY_ORDER, params, SaveOrderData.class,
                true, callback);
    }

    /**
     * Collects optional fields for the goods-address change calls into one map. Each string setter
     * skips null or empty values, so an unset field is left out of the request rather than sent
     * blank. Calling a setter twice keeps the later non-empty value. Setters return this so calls
     * can be chained before build().
     */
    public static class OrderModifyAddrParamsBuild {
        private HashMap<String, String> mHashMapParams = new HashMap<String, String>();

        public OrderModifyAddrParamsBuild addNewPayPrice(String param) {
            if (!TextUtils.isEmpty(param)) {
                mHashMapParams.put("newPayPrice", param);
            }
            return this;
        }

        public OrderModifyAddrParamsBuild addAddressConsignee(String param) {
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

        /**
         * Unlike the string setters, the two express flags are always written, as "1" for true and
         * "0" for false. Once called, the key is present even when the value is false.
         */
        public OrderModifyAddrParamsBuild addNeedSendExpress(boolean need) {
            final int i = need ? 1 : 0;
            mHashMapParams.put("isNeedSendExpress", "" + i);
            return this;
        }

        public OrderModifyAddrParamsBuild addNeedBackExpress(boolean need) {
            final int i = need ? 1 : 0;
            mHashMapParams.put("isNeedBackExpress", "" + i);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so setters called after build() also change
         * the map already handed out. The post methods copy it with putAll at the moment they are
         * called.
         */
        public HashMap<String, String> build() {
            return mHashMapParams;
        }
    }
}

/*
 * Wraps the quote endpoints: listing, adding, modifying and deleting quotes, plus fetching the
 * service-type picker data, each through the UniApi singleton. Add and modify build the same five
 * fields from a QuoteCellData using the shared key constants. Modify posts to the same address as
 * add, and its only extra parameter is quoteId. List and picker calls go out with get, while add,
 * modify and delete use post. Each method returns UniApi's int and leaves the response to the
 * callback.
 */
package com.brivazo.uni.biz.api;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.mine.QuoteAddResultData;
import com.brivazo.uni.biz.data.picker.PickerData;
import com.brivazo.uni.biz.data.profiledynamic.QuoteData;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.brivazo.uni.user.data.sku.QuoteListData;

import java.util.HashMap;
import java.util.Map;

/**
 * 报价相关接口
 */
public class QuoteApi {
    //报价列表v3
    private static final String API_URL_GET_QUOTE_LIST_V3       = UniConst.API_BASE
                                                                        + "/app/quote/v3/quote/getquote";
    //报价添加v3
    private static final String API_ADD_QUOTE                   = UniConst.API_BASE
                                                                        + "/app/quote/v3/quote/addquote";
    //报价更改v3
    private static final String API_MODIFY_QUOTE                = API_ADD_QUOTE;
    //报价删除v1
    private static final String API_DELETE_QUOTE                = UniConst.API_BASE
                                                                        + "/app/quote/v1/quote/deletequote";

    /**
     * Notice endpoint that supplies the picker data for service types. It is used by
     * getServiceTypeInfo.
     */
    private static final String API_SERVICE_TYPE                = UniConst.API_BASE
                                                                        + "/app/notice/v1/circular/circularquote";

    /**
     * Form keys shared by addQuote, modifyQuote and deleteQuote, so each of those requests uses
     * the same names.
     */
    private static final String KEY_QUOTE_TYPE                  = "quoteType";
    private static final String KEY_SUB_TYPE                    = "subType";
    private static final String KEY_SERVE_PRICE                 = "servePrice";
    private static final String KEY_MINIMUM_AMOUNT              = "minimumAmount";
    private static final String KEY_SERVE_DETAIL                = "serveDetail";
    private static final String KEY_QUOTE_ID                    = "quoteId";
    private static final String KEY_SERVE_TITLE                 = "serveTitle";
    private static final String KEY_SERVE_UNIT                  = "serveUnit";

    public QuoteApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * A null userId or quoteType is left out of the query, but empty strings are still sent. The
     * reply is parsed as QuoteListData.
     */
    public static int getQuoteList(IUniRequestCallback<QuoteListData> callback, String userId,
            String quoteType) {
        Map<String, String> params = new HashMap<String, String>();
        if (userId != null) {
            params.put("userId", userId);
        }
        if (quoteType != null) {
            params.put("quoteType", quoteType);
        }
        return UniApi.getInstance().get(API_URL_GET_QUOTE_LIST_V3, params, QuoteListData.class,
                false, callback);
    }

    /**
     * Sends the caller's map unchanged to the same list address but parses the reply as QuoteData,
     * so callers pick the response shape by picking the overload.
     */
    public static int getQuoteList(IUniRequestCallback<QuoteData> callback,
            Map<String, String> map) {
        return UniApi.getInstance().get(API_URL_GET_QUOTE_LIST_V3, map, QuoteData.class,
                false, callback);
    }

    public static int addQuote(IUniRequestCallback<QuoteAddResultData> callback, QuoteCellData data) {
        Map<String, String> params = new HashMap<String, String>();
        // data and its quote type and subtype must be non-null, because their ids are read
        // directly. Each id becomes a string by concatenation with an empty string.
        params.put(KEY_QUOTE_TYPE, "" + data.getQuoteType().getTypeId());
        params.put(KEY_SUB_TYPE, "" + data.getSubType().getTypeId());
        params.put(KEY_SERVE_PRICE, String.valueOf(data.getServePrice()));
        params.put(KEY_MINIMUM_AMOUNT, String.valueOf(data.getMinimumAmount()));
        params.put(KEY_SERVE_DETAIL, data.getServeDetail());
        return UniApi.getInstance().post(API_ADD_QUOTE, params, QuoteAddResultData.class, false,
                callback);
    }

    public static int modifyQuote(IUniRequestCallback<MGBaseData> callback, QuoteCellData data) {
        Map<String, String> params = new HashMap<String, String>();
        // Apart from this quoteId line, the parameters match addQuote field for field. The reply
        // is parsed only as MGBaseData, not as QuoteAddResultData.
        params.put(KEY_QUOTE_ID, data.getQuoteId());
        params.put(KEY_QUOTE_TYPE, "" + data.getQuoteType().getTypeId());
        params.put(KEY_SUB_TYPE, "" + data.getSubType().getTypeId());
        params.put(KEY_SERVE_PRICE, String.valueOf(data.getServePrice()));
        params.put(KEY_MINIMUM_AMOUNT, String.valueOf(data.getMinimumAmount()));
        params.put(KEY_SERVE_DETAIL, data.getServeDetail());
        return UniApi.getInstance().post(API_MODIFY_QUOTE, params, MGBaseData.class, false,
                callback);
    }

    public static int deleteQuote(IUniRequestCallback<MGBaseData> callback, String quoteId) {
        Map<String, String> param = new HashMap<String, String>();
        // quoteId is put in as given, so a null id still adds the key with a null value to the
        // map.
        param.put(KEY_QUOTE_ID, quoteId);
        return UniApi.getInstance().post(API_DELETE_QUOTE, param, MGBaseData.class, false, callback);
    }

    public static int getServiceTypeInfo(IUniRequestCallback<PickerData> callback) {
        // The map is empty but is still passed, so the request carries no parameters of its own.
        Map<String, String> params = new HashMap<String, String>();
        return UniApi.getInstance().get(API_SERVICE_TYPE, params,  PickerData.class, false, callback);
    }
}

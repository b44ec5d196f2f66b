/*
 * Reads, adds, modifies and deletes quote entries, turning QuoteCellData fields into string
 * request parameters. Add and modify send the same field set to the same URL. The presence of
 * quoteId is the only difference between those two requests. The list call uses get, while add,
 * modify and delete use post.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.mine.QuoteAddResultData;
import com.brivazo.uni.data.sku.QuoteCellData;
import com.brivazo.uni.data.sku.QuoteListData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

/**
 * quote api segment
 */
public class QuoteApi {

    /**
     * Form keys shared by the add, modify and delete methods.
     */
    private static final String KEY_QUOTE_TYPE = "quoteType";
    private static final String KEY_QUOTE_ID = "quoteId";
    private static final String KEY_SERVE_TITLE = "serveTitle";
    private static final String KEY_SERVE_UNIT = "serveUnit";
    private static final String KEY_SERVE_PRICE = "servePrice";
    private static final String KEY_MINIMUM_AMOUNT = "minimumAmount";
    private static final String KEY_SERVE_DETAIL = "serveDetail";

    private static final String API_URL_GET_QUOTE_LIST = UniConst.API_BASE + "/app/quote/v1/quote/getquote";
    private static final String API_ADD_QUOTE = UniConst.API_BASE + "/app/quote/v1/quote/addquote";
    /**
     * An alias, not a separate path: changing API_ADD_QUOTE also changes where modify requests go.
     */
    private static final String API_MODIFY_QUOTE = API_ADD_QUOTE;
    private static final String API_DELETE_QUOTE = UniConst.API_BASE + "/app/quote/v1/quote/deletequote";

    public static int getQuoteList(UICallback<QuoteListData> callback, String userId) {
        Map<String, String> params = new HashMap<>();
        // A null userId leaves the key out; an empty string is still sent.
        if (userId != null) {
            params.put("userId", userId);
        }

        return BaseApi.getInstance().get(API_URL_GET_QUOTE_LIST, params, QuoteListData.class, false, callback);
    }

    public static int addQuote(UICallback<QuoteAddResultData> callback, QuoteCellData quoteCellData) {
        Map<String, String> params = new HashMap<>();
        // quoteCellData must be non-null, because it is dereferenced at once. Non-string getters
        // are converted with String.valueOf before being put.
        params.put(KEY_QUOTE_TYPE, String.valueOf(quoteCellData.getQuoteType()));
        params.put(KEY_SERVE_TITLE, quoteCellData.getServeTitle());
        params.put(KEY_SERVE_UNIT, quoteCellData.getServeUnit());
        params.put(KEY_SERVE_PRICE, String.valueOf(quoteCellData.getServePrice()));
        params.put(KEY_MINIMUM_AMOUNT, String.valueOf(quoteCellData.getMinimumAmount()));
        params.put(KEY_SERVE_DETAIL, quoteCellData.getServeDetail());

        return BaseApi.getInstance().post(API_ADD_QUOTE, params, QuoteAddResultData.class, false, callback);
    }

    public static int modifyQuote(UICallback<MGBaseData> callback, QuoteCellData quoteCellData) {
        Map<String, String> params = new HashMap<>();
        // quoteId is the one key that addQuote does not send.
        params.put(KEY_QUOTE_ID, quoteCellData.getQuoteId());
        params.put(KEY_QUOTE_TYPE, String.valueOf(quoteCellData.getQuoteType()));
        params.put(KEY_SERVE_TITLE, quoteCellData.getServeTitle());
        params.put(KEY_SERVE_UNIT, quoteCellData.getServeUnit());
        params.put(KEY_SERVE_PRICE, String.valueOf(quoteCellData.getServePrice()));
        params.put(KEY_MINIMUM_AMOUNT, String.valueOf(quoteCellData.getMinimumAmount()));
        params.put(KEY_SERVE_DETAIL, quoteCellData.getServeDetail());

        return BaseApi.getInstance().post(API_MODIFY_QUOTE, params, MGBaseData.class, false, callback);
    }

    public static int deleteQuote(UICallback<MGBaseData> callback, String quoteId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_QUOTE_ID, quoteId);

        return BaseApi.getInstance().post(API_DELETE_QUOTE, params, MGBaseData.class, false, callback);
    }
}

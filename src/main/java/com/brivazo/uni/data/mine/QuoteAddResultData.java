/*
 * Holds a Result with a single quoteId.
 */
package com.brivazo.uni.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

public class QuoteAddResultData extends MGBaseData {

    private Result result;


    /**
     * Unlike the other getResult methods here, this one creates no empty Result, so it returns
     * null when result was never set and callers must check.
     */
    public Result getResult() {
        return result;
    }

    public static class Result {
        private String quoteId;


        public String getQuoteId() {
            return StringUtil.getNonNullString(quoteId);
        }

    }
}

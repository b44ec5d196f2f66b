/*
 * Response carrying a quoteId. Unlike the other response wrappers here, getResult returns the
 * field as is, so callers must handle null when no result was filled.
 */
package com.brivazo.uni.biz.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class QuoteAddResultData extends MGBaseData {
    private Result result;

    public static class Result {
        private String quoteId;
        public String getQuoteId() {
            return StringUtil.getNonNullString(quoteId);
        }
    }

    public Result getResult() {
        return result;
    }
}

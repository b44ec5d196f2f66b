/*
 * Wraps a pay request response whose result exposes only a payId, read through
 * StringUtil.getNonNullString. An empty Result is created and stored when none is set.
 */
package com.brivazo.uni.biz.data.pay;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class UNIPayRequestData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {

        private String payId;

        public String getPayId() {
            return StringUtil.getNonNullString(payId);
        }
    }
}

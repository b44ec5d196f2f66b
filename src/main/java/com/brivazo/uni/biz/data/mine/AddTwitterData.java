/*
 * Wraps a response whose nested Result carries one dynamicId string; getResult builds and stores
 * an empty Result on first null access, so callers can call getDynamicId without a null check.
 */
package com.brivazo.uni.biz.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class AddTwitterData extends MGBaseData {

    public static class Result {
        private String dynamicId;

        public String getDynamicId() {
            return StringUtil.getNonNullString(dynamicId);
        }
    }

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }
}

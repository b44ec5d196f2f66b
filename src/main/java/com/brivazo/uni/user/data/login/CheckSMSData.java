/*
 * Carries the token returned after an SMS check, wrapped in a lazily created Result.
 * getResult().getToken() can be called on a fresh instance: getResult stores a new Result on first
 * use, and getToken passes the null field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.user.data.login;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

/**
 * 短信验证返回数据
 */
public class CheckSMSData extends MGBaseData {

    private Result result;

    public CheckSMSData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }

        return result;
    }


    public static class Result {

        /**
         * Package-private with no setter, so only code in this package can assign it directly.
         */
        String token;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public String getToken() {
            return StringUtil.getNonNullString(token);
        }
    }
}

/*
 * Response model wrapping a single user id. getResult creates an empty Result when none was set,
 * so callers can call getUserId directly.
 */
package com.brivazo.uni.im.data;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class UserIdData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if(result == null){
            result = new Result();
        }
        return result;
    }

    public static class Result{
        String userId;

        public String getUserId() {
            // Routed through StringUtil.getNonNullString rather than returned raw.
            return StringUtil.getNonNullString(userId);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}

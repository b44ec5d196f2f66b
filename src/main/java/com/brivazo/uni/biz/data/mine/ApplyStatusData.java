/*
 * Holds a response whose Result pairs an int status with a HotUser. getResult and getUser each
 * build a default object on first null access and keep it, so chained calls never meet null. An
 * unfilled status reads 0.
 */
package com.brivazo.uni.biz.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.user.data.user.HotUser;

public class ApplyStatusData extends MGBaseData {
    public static class Result {

        int status;
        HotUser user;

        public int getStatus() {
            return status;
        }

        public HotUser getUser() {
            if (user == null)
                user = new HotUser();
            return user;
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

/*
 * Response model for the bind call, which carries the bound Weibo user name inside a nested
 * Result.
 */
package com.brivazo.uni.biz.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class SinaBindData extends MGBaseData {

    private Result result;

    public Result getResult() {
        // Creates an empty Result on first access when the response had none. This is why the
        // chained getResult().getSinaUserName() in the bind callback cannot hit a null Result.
        if (result == null) {
            result = new Result();
        }

        return result;
    }

    public static class Result {

        private String sinaUserName;

        public String getSinaUserName() {
            return StringUtil.getNonNullString(sinaUserName);
        }

        public void setSinaUserName(String sinaUserName) {
            this.sinaUserName = sinaUserName;
        }

    }

}

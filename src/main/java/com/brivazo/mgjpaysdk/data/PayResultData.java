/*
 * Wraps a PayResultData.Result and, on construction, sets the inherited status to code 1001 with a
 * fixed message. getResult and Result.getUrl store defaults (a new Result, an empty url) when
 * null, so neither returns null.
 */
package com.brivazo.mgjpaysdk.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

public class PayResultData extends MGBaseData {

    private Result result;

    /**
     * r may be null; getResult then creates an empty Result and keeps it.
     */
    public PayResultData(Result r) {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
        result = r;
        status = new Status();
        status.code = 1001;
        status.msg = "正常";
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }

        return result;
    }

    public static class Result {

        public boolean needDynamicLoad;
        private String url;

        public Result() {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        public String getUrl() {
            if (url == null) {
                url = "";
            }

            return url;
        }
    }
}

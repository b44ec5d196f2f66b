/*
 * Models a payment query response that nests a status int and a PayResultData.Result. The getter
 * at each level creates and stores its child when it is null, so getResult().getResult().getUrl()
 * gives an empty url instead of throwing when nothing was set.
 */
package com.brivazo.mgjpaysdk.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

public class QueryPayResultData extends MGBaseData {

    private Result result;

    public QueryPayResultData() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }

        return result;
    }

    public static class Result {
        private PayResultData.Result result;
        public int status;//支付结果

        public Result() {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        public PayResultData.Result getResult() {
            if (result == null) {
                result = new PayResultData.Result();
            }

            return result;
        }
    }
}

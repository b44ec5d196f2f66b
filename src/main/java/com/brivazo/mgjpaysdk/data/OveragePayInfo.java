/*
 * Response model whose getResult never returns null; a missing result gives a fresh Result with
 * hasPay false and an empty desc.
 */
package com.brivazo.mgjpaysdk.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

public class OveragePayInfo extends MGBaseData {
    Result result;

    public OveragePayInfo() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public Result getResult() {
        // The fallback Result is not stored, so changes to it are lost and each call returns a new
        // object.
        return result == null ? new Result() : result;
    }

    public static class Result {
        private String desc;
        public boolean hasPay;

        public Result() {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }
    }
}

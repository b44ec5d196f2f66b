/*
 * Wraps a 用户关系 response whose lazily created Result holds one int status. getStatus reads it
 * through getResult(), so it returns 0 when no Result has been set.
 */
package com.brivazo.uni.user.data.profile;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

/**
 * <p/>
 * 用户关系Data
 */
public class Relation extends MGBaseData {
    private Result result;

    public static class Result {
        /**
         * status has no setter, so a Result created by getResult() keeps the int default 0.
         */
        private int status;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public int getStatus() {
            return status;
        }
    }

    public Relation() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Creates and stores a Result on the first call, which is how getStatus avoids a null.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public int getStatus() {
        return getResult().getStatus();
    }
}

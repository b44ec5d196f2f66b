/*
 * Wraps a single bind-status flag in a Result object. getResult creates and stores an empty Result
 * on first use when none is set, so the flag can be read as getResult().isBind() without a null
 * check.
 */
package com.brivazo.uni.login.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

import java.io.Serializable;

public class BindMGJStatusData extends MGBaseData implements Serializable {

    private Result result;

    public BindMGJStatusData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result implements Serializable {
        private boolean isBind;

        public Result() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        /**
         * Returns false both when the flag is false and when no Result data was supplied, since a
         * lazily created Result keeps the default.
         */
        public boolean isBind() {
            return isBind;
        }
    }
}

/*
 * Holds the result of a bind-status query as a single boolean inside a lazily created Result.
 * getResult never returns null: the first call stores a fresh Result, and later calls return that
 * same object.
 */
package com.brivazo.uni.user.data.login;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

import java.io.Serializable;

/**
 * BindMGJStatusData的逻辑层接受数据
 *
 */
public class BindMGJStatusData extends MGBaseData implements Serializable {

    private Result result;

    public BindMGJStatusData() {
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


    public static class Result implements Serializable {

        /**
         * 绑定状态
         */
        private boolean isBind;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public boolean isBind() {
            // A default-built Result reports false here, so a missing Result reads the same as an
            // explicit false.
            return isBind;
        }
    }
}

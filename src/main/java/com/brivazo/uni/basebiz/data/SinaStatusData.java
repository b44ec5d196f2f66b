/*
 * Carries one over-due flag inside a Result that getResult creates when absent, so it is never
 * null; a fresh Result reports false, the boolean default.
 */
package com.brivazo.uni.basebiz.data;

import com.bellano.model.MGBaseData;

public class SinaStatusData extends MGBaseData {

    private SinaStatusData.Result result;

    public SinaStatusData.Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {

        private boolean isOverDue;

        public boolean isOverDue() {
            return isOverDue;
        }

        public void setIsOverDue(boolean isOverDue) {
            this.isOverDue = isOverDue;
        }

    }
}

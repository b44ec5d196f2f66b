/*
 * Status response wrapper whose getResult lazily creates an empty Result. When the server sent no
 * result, isOverDue therefore reads false.
 */
package com.brivazo.uni.biz.data.mine;

import com.bellano.model.MGBaseData;

public class SinaStatusData extends MGBaseData {

    private Result result;

    public Result getResult() {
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

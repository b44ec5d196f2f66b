/*
 * Holds a response's update codes under a lazily created Result, so getResult never returns null
 * and both code getters turn null or empty into an empty string.
 */
package com.brivazo.uni.basebiz.data;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

public class BizUpdateInfo extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Inner, not static, class: it can only be created through an enclosing BizUpdateInfo, as
     * getResult does.
     */
    public class Result {
        private String filterUpdateCode;
        private String circularUpdateCode;

        public String getFilterUpdateCode() {
            return TextUtils.isEmpty(filterUpdateCode) ? "" : filterUpdateCode;
        }

        public void setFilterUpdateCode(String filterUpdateCode) {
            this.filterUpdateCode = filterUpdateCode;
        }

        public String getCircularUpdateCode() {
            return TextUtils.isEmpty(circularUpdateCode) ? "" : circularUpdateCode;
        }
    }
}

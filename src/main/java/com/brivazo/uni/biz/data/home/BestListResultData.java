/*
 * Holds one page of ImageEntity items, an end flag and an mbook string, all inside a Result
 * reached through getResult. The getters create a missing Result or list on first call, so callers
 * get empty objects instead of null.
 */
package com.brivazo.uni.biz.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.home.model.ImageEntity;

import java.util.ArrayList;

public class BestListResultData extends MGBaseData {

    private Result result;

    public BestListResultData() {
        // Boolean.FALSE unboxes to false, so this block never runs and the constructor leaves
        // every field at its default.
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

    /**
     * Non-static inner class, so each instance keeps a reference to the BestListResultData that
     * created it in getResult.
     */
    public class Result {
        private Boolean isEnd;
        private ArrayList<ImageEntity> list;
        private String mbook;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        /**
         * Returns the boxed field unchanged, so the result is null when isEnd was never set, and
         * unboxing it in a condition then throws NullPointerException.
         */
        public Boolean getIsEnd() {
            return isEnd;
        }

        public ArrayList<ImageEntity> getList() {
            if (list == null) {
                list = new ArrayList<ImageEntity>();
            }
            return list;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }
    }
}

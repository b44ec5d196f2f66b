/*
 * Wraps a paged list of profile items with an int status, an mbook string and an end flag.
 * getResult stores an empty Result when it is missing, and getDynamicData stores an empty list the
 * same way.
 */
package com.brivazo.uni.biz.data.profiledynamic;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:用户动态
 */
public class ProfileDynamicData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        /**
         * Defaults to 0 and is returned unchanged, with no clamping.
         */
        private int dynamicStatus;
        private List<ProfileDynamicItem> dynamicData;
        /**
         * Paging values are read only here: mbook through StringUtil.getNonNullString, isEnd as a
         * raw boolean that defaults to false.
         */
        private String mbook;
        private boolean isEnd;

        public int getDynamicStatus() {
            return dynamicStatus;
        }

        public List<ProfileDynamicItem> getDynamicData() {
            if (dynamicData == null) {
                dynamicData = new ArrayList<>();
            }
            return dynamicData;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }
    }
}

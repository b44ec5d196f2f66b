/*
 * Wraps a list of cover images in a lazily created Result, so getResult().getCovers() gives a
 * usable list even when no result or list was set. Each Cover is a CommonImageData plus a
 * dynamicId, and copyFormCommonImageData turns a plain image record into a Cover.
 */
package com.brivazo.uni.user.data.profile;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.commondata.CommonImageData;

import java.util.ArrayList;

public class CoverData extends MGBaseData {
    public static class Cover extends CommonImageData {
        String dynamicId;

        public Cover() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Reads dynamicId, the same field that setDynamicId below writes.
         */
        public String getDynamicIdId() {
            return StringUtil.getNonNullString(dynamicId);
        }

        public void setDynamicId(String twitterId) {
            this.dynamicId = twitterId;
        }

        /**
         * Copies h, w, img, jumpUrl and type from data through its getters and leaves dynamicId as
         * it was. A null data throws NullPointerException at the first getter.
         */
        public void copyFormCommonImageData(CommonImageData data) {
            setH(data.getH());
            setW(data.getW());
            setImg(data.getImg());
            setJumpUrl(data.getJumpUrl());
            setType(data.getType());
        }
    }

    public static class Result {
        private ArrayList<Cover> list;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        /**
         * The first call stores a new empty list, so later calls return that same list and items
         * added to it stay in this Result.
         */
        public ArrayList<Cover> getCovers() {
            if (list == null) {
                list = new ArrayList<Cover>();
            }
            return list;
        }
    }

    private Result result;

    public CoverData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public Result getResult() {
        if ((result == null)) {
            result = new Result();
        }
        return result;
    }
}

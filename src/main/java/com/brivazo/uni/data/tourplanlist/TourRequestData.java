/*
 * Wraps a paged travel-plan response: a list of entries, a mbook string and an end flag.
 */
package com.brivazo.uni.data.tourplanlist;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class TourRequestData extends MGBaseData {

    private Result result;

    /**
     * Returns the field as stored, without the lazy creation its siblings use, so a caller must
     * handle null.
     */
    public Result getResult() {
        return result;
    }

    public class Result {
        private ArrayList<TourPlanListCellData> list;
        private String mbook;
        private boolean isEnd;

        /**
         * Stores a new empty list when the field is null.
         */
        public ArrayList<TourPlanListCellData> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean getIsEnd() {
            return isEnd;
        }
    }

}

/*
 * Response based on MGBaseData that wraps a page of tour plan cells, an mbook string and an end
 * flag.
 */
package com.brivazo.uni.biz.data.tourplanlist;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class TourRequestData extends MGBaseData {

    private Result result;

    /**
     * Returned as stored and may be null; unlike getList, no default is created here.
     */
    public Result getResult() {
        return result;
    }

    public class Result {
        private ArrayList<TourPlanListCellData> list;
        private String mbook;
        private boolean isEnd;

        /**
         * Creates and keeps an empty list when none is set, so later calls return that same list.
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

/*
 * Carries a selected-day string and a list of Occupied entries under a lazily created Result; each
 * entry holds summary, link and time zone strings.
 */
package com.brivazo.uni.biz.data.schedule;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class WorkScheduleData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String selectDay;
        private ArrayList<Occupied> occupiedList;

        public String getSelectDay() {
            return StringUtil.getNonNullString(selectDay);
        }

        /**
         * An empty list is created and kept on the first call; the class has no setter for this
         * list.
         */
        public ArrayList<Occupied> getOccupiedList() {
            if (occupiedList == null) {
                occupiedList = new ArrayList<Occupied>();
            }
            return occupiedList;
        }
    }

    /**
     * Nested in WorkScheduleData rather than in Result, and not static, so building one needs an
     * enclosing WorkScheduleData instance.
     */
    public class Occupied {
        String summary;
        String link;
        String timeZone;

        public String getSummary() {
            return StringUtil.getNonNullString(summary);
        }

        public String getLink() {
            return StringUtil.getNonNullString(link);
        }

        public String getTimeZone() {
            return StringUtil.getNonNullString(timeZone);
        }
    }

}

/*
 * Models a work schedule response for one selected day: a list of occupied slots, each with
 * summary text, a jump link and a time-range label shown on the left. The result and its list are
 * created on the first read and kept. String getters go through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.schedule;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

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
        private ArrayList<Occupied> occupiedList;
        private String selectDay;

        public String getSelectDay() {
            return StringUtil.getNonNullString(selectDay);
        }

        public ArrayList<Occupied> getOccupiedList() {
            if (occupiedList == null) {
                occupiedList = new ArrayList<Occupied>();
            }
            return occupiedList;
        }
    }

    /**
     * Occupied is an inner class of WorkScheduleData, not of Result, so building one in code needs
     * an outer WorkScheduleData instance.
     */
    public class Occupied {
        String summary; // 行程列表中的行程详细
        String link; // 点击后代表后跳转地址
        String timeZone; // 显示在左边的时间段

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

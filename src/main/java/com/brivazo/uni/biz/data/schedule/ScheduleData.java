/*
 * Models a page of schedule entries. getResult lazily creates a Result that holds the Schedule
 * list, an mbook string and an end flag. Each Schedule carries begin time, end time, note, month
 * and year strings. String getters pass their fields through StringUtil.getNonNullString instead
 * of returning them as stored, while setters store the argument unchanged.
 */
package com.brivazo.uni.biz.data.schedule;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class ScheduleData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        ArrayList<Schedule> list;
        String mbook;
        boolean isEnd;

        /**
         * Creates and keeps an empty list when none is set, so callers can add to the returned
         * list directly; an earlier setList(null) is replaced by a fresh list on the next getList.
         */
        public ArrayList<Schedule> getList() {
            if (list == null) {
                list = new ArrayList<Schedule>();
            }
            return list;
        }

        public void setList(ArrayList<Schedule> list) {
            this.list = list;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        /**
         * False by default until setEnd is called.
         */
        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        /**
         * Declared as an inner, non-static class, so each Schedule has to be created from an
         * existing Result instance, for example result.new Schedule().
         */
        public class Schedule {
            String beginTime;
            String endTime;
            String note;
            String month;
            String year;

            public String getBeginTime() {
                return StringUtil.getNonNullString(beginTime);
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return StringUtil.getNonNullString(endTime);
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getNote() {
                return StringUtil.getNonNullString(note);
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getMonth() {
                return StringUtil.getNonNullString(month);
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getYear() {
                return StringUtil.getNonNullString(year);
            }

            public void setYear(String year) {
                this.year = year;
            }
        }
    }

}

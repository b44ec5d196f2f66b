/*
 * Models a paged schedule response: a result holding a list of schedule entries, a page marker and
 * an end flag. Unlike the photo-wall models, every field of Result and Schedule has a setter as
 * well as a getter, so callers can build or change a result in code. The result and its list are
 * created on the first read and kept. String getters go through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.schedule;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class ScheduleData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Result is a static nested class, so new Result() works without an enclosing ScheduleData.
     */
    public static class Result {
        ArrayList<Schedule> list;
        String mbook;
        boolean isEnd;

        /**
         * Schedule is an inner, non-static class of Result, so creating one in code needs an
         * existing Result, for example result.new Schedule().
         */
        public class Schedule {
            /**
             * Begin and end times, month and year are all strings, so any comparison or date
             * arithmetic needs parsing by the caller.
             */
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

        public ArrayList<Schedule> getList() {
            // A null list is replaced by an empty one stored in the field, so after setList(null)
            // the next read returns a new empty list.
            if (list == null)
                list = new ArrayList<Schedule>();
            return list;
        }

        public void setList(ArrayList<Schedule> list) {
            this.list = list;
        }

        // 第几页
        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        // 是否是最后一页
        public boolean isEnd() {
            return isEnd;
        }

        /**
         * The setter is named setEnd while the getter is isEnd, so code that looks for a matching
         * get and set pair by name must allow for this.
         */
        public void setEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }
    }
}

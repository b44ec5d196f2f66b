/*
 * Models a schedule list response that holds a user and a list of entries, each with a status, a
 * shooting id, a timestamp and a percent. The result, its user and its list are created on the
 * first read and kept, so none of those getters return null. Setters allow the user and the list
 * to be replaced.
 */
package com.brivazo.uni.data.schedule;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class ScheduleListData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        HotUser user;
        ArrayList<Schedule> list;

        /**
         * Schedule is an inner, non-static class of Result, so creating one in code needs an
         * existing Result instance.
         */
        public class Schedule {
            String status;
            String journeyshootingid;
            long timestamp;
            int percent;

            /**
             * The stored value is multiplied by 1000 on every read, for example 1500000000 becomes
             * 1500000000000, a scale from seconds to milliseconds.
             */
            public long getTimestamp() {
                return timestamp * 1000L;
            }

            public int getPercent() {
                return percent;
            }

            public String getJourneyshootingid() {
                return StringUtil.getNonNullString(journeyshootingid);
            }

            public String getStatus() {
                return StringUtil.getNonNullString(status);
            }

        }

        public ArrayList<Schedule> getList() {
            if (list == null)
                list = new ArrayList<Schedule>();
            return list;
        }

        public void setList(ArrayList<Schedule> list) {
            this.list = list;
        }

        public HotUser getUser() {
            // A missing user is replaced by a new HotUser stored in the field, so later calls
            // return that same object.
            if (user == null)
                user = new HotUser();
            return user;
        }

        public void setUser(HotUser user) {
            this.user = user;
        }
    }
}

/*
 * Wraps a list of progress entries and a HotUser under a lazily created Result; each entry has an
 * id, a percent, a status string and a timestamp.
 */
package com.brivazo.uni.biz.data.schedule;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.user.HotUser;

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
        ArrayList<Schedule> list;
        HotUser user;

        public class Schedule {
            String journeyshootingid;
            int percent;
            String status;
            long timestamp;

            /**
             * Scales the stored timestamp by 1000, so a stored 12 reads back as 12000; this class
             * has no setter for the field.
             */
            public long getTimestamp() {
                return timestamp * 1000;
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
            if (list == null) {
                list = new ArrayList<Schedule>();
            }
            return list;
        }

        public void setList(ArrayList<Schedule> list) {
            this.list = list;
        }

        /**
         * Creates a new HotUser when none is set and keeps it, so setUser(null) followed by
         * getUser yields a fresh object rather than null.
         */
        public HotUser getUser() {
            if (user == null) {
                user = new HotUser();
            }
            return user;
        }

        public void setUser(HotUser user) {
            this.user = user;
        }


    }


}

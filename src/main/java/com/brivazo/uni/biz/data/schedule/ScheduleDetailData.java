/*
 * Describes one schedule item through a lazily created Result: begin and end values, content text,
 * two int codes and a tips string.
 */
package com.brivazo.uni.biz.data.schedule;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class ScheduleDetailData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private long   begin;
        private long   end;
        private String content;
        private int    state;
        private int    needNotify;
        private String operatedTips;

        /**
         * Returns the stored value times 1000, so after setBegin(1700) this yields 1700000.
         * setBegin stores its argument unscaled, so passing this result back to setBegin
         * multiplies it again. Stored values above Long.MAX_VALUE / 1000 overflow; getEnd behaves
         * the same way.
         */
        public long getBegin() {
            return begin * 1000;
        }

        public void setBegin(long begin) {
            this.begin = begin;
        }

        public long getEnd() {
            return end * 1000;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public String getContent() {
            return StringUtil.getNonNullString(content);
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Returns the stored int as is, despite the is prefix; it stays zero until setNeedNotify
         * runs.
         */
        public int isNeedNotify() {
            return needNotify;
        }

        public void setNeedNotify(int needNotify) {
            this.needNotify = needNotify;
        }

        public String getOperatedTips() {
            return StringUtil.getNonNullString(operatedTips);
        }

        public void setOperatedTips(String operatedTips) {
            this.operatedTips = operatedTips;
        }
    }
}

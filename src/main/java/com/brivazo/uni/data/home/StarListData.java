/*
 * Paged star-list response: Result holds the current StarData list plus mbook, an end flag, a
 * total count and an info string. Unlike the other response classes here, Result sets its fields
 * to empty values at declaration and has setters, so it can be filled by hand as well as read.
 */
package com.brivazo.uni.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class StarListData extends MGBaseData implements Serializable {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result implements Serializable {
        private ArrayList<StarData> list = new ArrayList<StarData>();
        private String mbook = "";
        private boolean isEnd = false;
        private int total = 0;
        private String info = "";

        public ArrayList<StarData> getStarList() {
            if (list == null) {
                list = new ArrayList<StarData>();
            }
            return list;
        }

        /**
         * Replaces the contents in place instead of swapping the reference, so a list returned
         * earlier by getStarList sees the new entries. A null argument leaves the list unchanged.
         * getStarList() runs first so that a nulled list is recreated before list.addAll.
         */
        public void setStarList(ArrayList<StarData> starList) {
            if (starList != null) {
                getStarList().clear();
                list.addAll(starList);
            }
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public void setMbook(String book) {
            this.mbook = book;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public int getTotalCount() {
            return total;
        }

        public void setTotalCount(int totalCount) {
            total = totalCount;
        }

        public String getInfo() {
            return StringUtil.getNonNullString(info);
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}

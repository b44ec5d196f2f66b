/*
 * Incremental counterpart of StarListData: Result carries entries to add, string entries to delete
 * and entries to update. It also has the same total, end flag, mbook and info fields. All three
 * lists are created empty on first access when null, so a caller applying the changes can iterate
 * each list without null checks. The class itself only returns the lists and applies no change.
 */
package com.brivazo.uni.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class StarListIncrementalData extends MGBaseData implements Serializable {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result implements Serializable {
        private ArrayList<StarData> addList;
        private ArrayList<String> deleteList;
        private ArrayList<StarData> updateList;
        private int total;
        private boolean isEnd;
        private String mbook;
        private String info;

        public ArrayList<StarData> getAddList() {
            if (addList == null) {
                addList = new ArrayList<StarData>();
            }
            return addList;
        }

        public ArrayList<String> getDeleteList() {
            if (deleteList == null) {
                deleteList = new ArrayList<String>();
            }
            return deleteList;
        }

        public ArrayList<StarData> getUpdateList() {
            if (updateList == null) {
                updateList = new ArrayList<StarData>();
            }
            return updateList;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }

        /**
         * total is 0 and isEnd is false when the response carried no value.
         */
        public int getTotalCount() {
            return total;
        }

        public String getInfo() {
            return StringUtil.getNonNullString(info);
        }
    }
}

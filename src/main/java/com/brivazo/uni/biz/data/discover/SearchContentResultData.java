/*
 * Content search response: getResult lazily creates a Result holding one page of ContentData
 * items, a mbook string and an isEnd flag; the list getter never returns null.
 */
package com.brivazo.uni.biz.data.discover;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class SearchContentResultData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private ArrayList<ContentData> list;
        private String mbook;
        private boolean isEnd;

        public Result() {

        }

        /**
         * Creates and stores an empty list on first access; isEnd stays false unless the field is
         * filled.
         */
        public ArrayList<ContentData> getContentList() {
            if (list == null) {
                list = new ArrayList<ContentData>();
            }
            return list;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }
    }
}

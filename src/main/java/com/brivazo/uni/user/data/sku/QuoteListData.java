/*
 * Wraps a quote list response, a subclass of MGBaseData. Its Result holds the QuoteCellData list,
 * an mbook marker and an end flag. getResult and getList create empty objects on first read and
 * store them, so callers never receive null from either getter.
 */
package com.brivazo.uni.user.data.sku;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 明星的报价列表
 */
public class QuoteListData extends MGBaseData implements Serializable {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Result is a non-static inner class, so each instance keeps a reference to its enclosing
     * QuoteListData.
     */
    public class Result implements Serializable {
        private ArrayList<QuoteCellData> list;
        private String mbook;
        private boolean isEnd;

        public ArrayList<QuoteCellData> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(ArrayList<QuoteCellData> list) {
            this.list = list;
        }

        /**
         * Returns "" when mbook is null or empty.
         */
        public String getMbook() {
            return TextUtils.isEmpty(mbook) ? "" : mbook;
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }
    }

}

/*
 * Holds the response of a paged album query. A nested Result carries a list of MookaData entries,
 * a paging cursor string and an end-of-data flag. The getters create an empty Result or list the
 * first time they find the field null, so callers can chain getResult().getMookaDatas() without
 * null checks.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.data;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;

public class GetMookaInfoResult extends MGBaseData {

    public static class Result {
        private ArrayList<MookaData> mooka;
        private String mbook;
        private boolean isEnd;

        public ArrayList<MookaData> getMooka() {
            if (mooka == null) {
                mooka = new ArrayList<>();
            }
            return mooka;
        }

        /**
         * Null and empty both come back as an empty string, which is the same cursor the presenter
         * sends for the first page.
         */
        public String getMbook() {
            return TextUtils.isEmpty(mbook) ? "" : mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }

        /**
         * Returns the same list as getMooka. Both setters below write that one field.
         */
        public ArrayList<MookaData> getMookaDatas() {
            if (mooka == null) {
                mooka = new ArrayList<>();
            }
            return mooka;
        }

        public void setMooka(ArrayList<MookaData> mooka) {
            this.mooka = mooka;
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        public void setMookaDatas(ArrayList<MookaData> mookaDatas) {
            this.mooka = mookaDatas;
        }
    }

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}

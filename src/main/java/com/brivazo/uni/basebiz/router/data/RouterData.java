/*
 * Response model for route rules: a urlver number plus a list of RouterModel pattern/replace
 * entries, with getters that create empty objects on first access so callers never get null.
 */
package com.brivazo.uni.basebiz.router.data;

import com.bellano.model.MGBaseData;

import java.io.Serializable;
import java.util.ArrayList;

public class RouterData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result implements Serializable {
        int urlver;
        ArrayList<RouterModel> data;

        public int getUrlver() {
            return this.urlver;
        }

        /**
         * The list is created once and kept, so repeated calls return the same list and anything
         * added through it persists.
         */
        public ArrayList<RouterModel> getData() {
            if (data == null) {
                data = new ArrayList<RouterModel>();
            }
            return data;
        }
    }
}

/*
 * Wraps a list of CategoryData in a static nested Result. getResult and getCategoryList each
 * create an empty object on first call and return that same instance afterwards.
 */
package com.brivazo.uni.biz.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;

public class CategoryListData extends MGBaseData {
    private Result result;

    public CategoryListData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        /**
         * list : []
         */
        private ArrayList<CategoryData> list;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        /**
         * The getter name differs from the field name list, and adding to the returned list
         * changes the stored one.
         */
        public ArrayList<CategoryData> getCategoryList() {
            if (list == null) {
                list = new ArrayList<CategoryData>();
            }
            return list;
        }


    }
}

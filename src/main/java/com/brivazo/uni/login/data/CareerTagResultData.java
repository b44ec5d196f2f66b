/*
 * Carries a tag-selection payload: the selectable ListData groups, the currently selected ones, a
 * list of selected Collection entries and a maximum count. Each list getter replaces a null field
 * with a new empty ArrayList and stores it. The returned list is the live field, so adding to it
 * changes this object.
 */
package com.brivazo.uni.login.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class CareerTagResultData extends MGBaseData implements Serializable {

    private Result result;

    public CareerTagResultData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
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

    public static class Result implements Serializable {
        private ArrayList<ListData> selected;
        private int maxCount;
        private ArrayList<ListData> list;
        private ArrayList<Collection> selectedList;

        public Result() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public ArrayList<ListData> getSelected() {
            if (selected == null) {
                selected = new ArrayList<ListData>();
            }
            return selected;
        }

        /**
         * Stores the caller's list itself; passing null is allowed, and the following
         * getSelected() then creates and stores a new empty list.
         */
        public void setSelected(ArrayList<ListData> data) {
            this.selected = data;
        }

        /**
         * Not checked against the size of selected or selectedList here; an unset value reads as
         * 0.
         */
        public int getMaxCount() {
            return maxCount;
        }

        public ArrayList<ListData> getList() {
            if (list == null) {
                list = new ArrayList<ListData>();
            }
            return list;
        }

        public ArrayList<Collection> getSelectedList() {
            if (selectedList == null) {
                selectedList = new ArrayList<Collection>();
            }

            return selectedList ;
        }
    }

}

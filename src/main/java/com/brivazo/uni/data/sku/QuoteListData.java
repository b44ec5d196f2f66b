/*
 * Wraps a response whose result holds three lists of QuoteCellData, one for each quote group. Each
 * getter creates its value on first access, so callers always get an object or list back rather
 * than null.
 */
package com.brivazo.uni.data.sku;

import com.bellano.model.MGBaseData;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteListData extends MGBaseData implements Serializable {
    private Result result;

    /**
     * Creates an empty Result when the field is null and keeps it, so repeated calls return the
     * same instance.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Inner, non-static class; each list getter stores a new empty list when its field is null.
     */
    public class Result implements Serializable {
        private ArrayList<QuoteCellData> shooting;
        private ArrayList<QuoteCellData> expand;
        private ArrayList<QuoteCellData> activities;

        public ArrayList<QuoteCellData> getShooting() {
            if (shooting == null) {
                shooting = new ArrayList<>();
            }
            return shooting;
        }

        public ArrayList<QuoteCellData> getExpand() {
            if (expand == null) {
                expand = new ArrayList<>();
            }
            return expand;
        }

        public ArrayList<QuoteCellData> getActivities() {
            if (activities == null) {
                activities = new ArrayList<>();
            }
            return activities;
        }
    }

}

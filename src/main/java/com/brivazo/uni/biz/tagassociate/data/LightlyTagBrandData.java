/*
 * Carries a brand-tag sync response: a timestamp plus add, update and delete lists of BrandTip
 * records, nested under a Result. getResult never returns null. It hands back a new empty Result
 * when none was set, so callers can read the time without a null check. That substitute is not
 * stored, and the operation and its lists may still be null.
 */
package com.brivazo.uni.biz.tagassociate.data;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.database.BrandTip;

import java.io.Serializable;
import java.util.List;

public class LightlyTagBrandData extends MGBaseData implements Serializable {

    private Result result;

    public Result getResult() {
        return result == null ? new Result() : result;
    }

    public static class Result implements Serializable {
        private long time;
        private DatabaseOperation brand;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * Returns the field named brand, which is null until setBrand is called.
         */
        public DatabaseOperation getDatabaseOperation() {
            return brand;
        }

        public void setBrand(DatabaseOperation brand) {
            this.brand = brand;
        }
    }

    public static class DatabaseOperation implements Serializable {
        /**
         * Each list stays null unless its setter runs, so readers must treat null the same as
         * empty.
         */
        private List<BrandTip> update = null;
        private List<BrandTip> delete = null;
        private List<BrandTip> add = null;

        public List<BrandTip> getUpdate() {
            return update;
        }

        public void setUpdate(List<BrandTip> update) {
            this.update = update;
        }

        public List<BrandTip> getAdd() {
            return add;
        }

        public void setAdd(List<BrandTip> add) {
            this.add = add;
        }

        public List<BrandTip> getDelete() {
            return delete;
        }

        public void setDelete(List<BrandTip> delete) {
            this.delete = delete;
        }
    }

}

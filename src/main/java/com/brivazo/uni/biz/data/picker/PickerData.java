/*
 * Holds a list of service types, each with its subtypes, read into an MGBaseData answer. Every
 * getter in the chain returns a usable value. getResult and the list getters create empty objects
 * when a field is null, and the string getters pass through StringUtil.getNonNullString. Callers
 * can therefore walk from the result to the type list and subtypes without null checks.
 */
package com.brivazo.uni.biz.data.picker;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * Service types to pick from: each type has an id, a name, the unit it is served in and its
 * subtypes.
 */
public class PickerData extends MGBaseData {

    private Result result;

    public PickerData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The Result is created on first call and stored, so later calls return the same object and
     * changes to it persist.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private ArrayList<PickeEntity> typeList;

        public ArrayList<PickeEntity> getTypeList() {
            if (typeList == null) {
                typeList = new ArrayList<>();
            }
            return typeList;
        }
    }

    public static class PickeEntity {
        private int typeId;
        private String typeName;
        private String serveUnit;
        private ArrayList<SubType> subtype;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return StringUtil.getNonNullString(typeName);
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getServeUnit() {
            return StringUtil.getNonNullString(serveUnit);
        }

        public void setServeUnit(String serveUnit) {
            this.serveUnit = serveUnit;
        }

        /**
         * The new empty list is stored in the field, so items added to the returned list stay with
         * this type.
         */
        public ArrayList<SubType> getSubtype() {
            if (subtype == null) {
                subtype = new ArrayList<>();
            }
            return subtype;
        }

        public void setSubtype(ArrayList<SubType> subtype) {
            this.subtype = subtype;
        }
    }

    public static class SubType {
        private String typeName;
        private int typeId;

        /**
         * Subtypes can be built in code as well as read from data; both fields are fixed once
         * constructed.
         */
        public SubType(String typeName, int typeId) {
            this.typeName = typeName;
            this.typeId = typeId;
        }

        public String getTypeName() {
            return StringUtil.getNonNullString(typeName);
        }

        public int getTypeId() {
            return typeId;
        }
    }
}

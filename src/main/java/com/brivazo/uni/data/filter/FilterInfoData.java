/*
 * Models a filter-configuration response: FilterInfoData wraps one Result, and Result groups the
 * type list, the level list, an all-types entry, city groups and per-type display flags. Each
 * object or list getter creates and caches an empty instance on first access when its field is
 * null, and string getters pass values through StringUtil.getNonNullString. Callers can chain
 * calls such as getResult().getFilterCitiesInfo().getAllCities(). Because the getters return the
 * stored lists, anything added to a returned list stays in the Result.
 */
package com.brivazo.uni.data.filter;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterInfoData extends MGBaseData implements Serializable{

    private Result result;

    /**
     * Lazily creates the Result, so a response whose result was never filled still yields a Result
     * whose getters return empty lists.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Fields have no setters in this file, so here they are only read through the lazy getters
     * below.
     */
    public static class Result implements Serializable{
        ArrayList<FilterTypeBaseInfo> filterTypeBaseInfo;
        ArrayList<KeyMapLevel> filterLevelBaseInfo;
        FilterTypeBaseInfo filterAllTypeInfo;
        FilterCitiesInfo filterCitiesInfo;
        ArrayList<FilterShowInfo> filterShowInfo;

        public ArrayList<FilterTypeBaseInfo> getFilterTypeBaseInfo() {
            if (filterTypeBaseInfo == null) {
                filterTypeBaseInfo = new ArrayList<FilterTypeBaseInfo>();
            }
            return filterTypeBaseInfo;
        }

        /**
         * When the field is null, this returns a new FilterTypeBaseInfo with an empty typeStyle
         * list, and its typeID and typeName go through getNonNullString.
         */
        public FilterTypeBaseInfo getFilterAllTypeInfo() {
            if (filterAllTypeInfo == null) {
                filterAllTypeInfo = new FilterTypeBaseInfo();
            }
            return filterAllTypeInfo;
        }

        public ArrayList<KeyMapLevel> getFilterLevelBaseInfo() {
            if (filterLevelBaseInfo == null) {
                filterLevelBaseInfo = new ArrayList<KeyMapLevel>();
            }
            return filterLevelBaseInfo;
        }

        public FilterCitiesInfo getFilterCitiesInfo() {
            if (filterCitiesInfo == null) {
                filterCitiesInfo = new FilterCitiesInfo();
            }
            return filterCitiesInfo;
        }

        public ArrayList<FilterShowInfo> getFilterShowInfo() {
            if (filterShowInfo == null) {
                filterShowInfo = new ArrayList<FilterShowInfo>();
            }
            return filterShowInfo;
        }

        /**
         * Flags for which filter sections apply, paired with a typeID; unset booleans default to
         * false, so every section reads as not shown unless its flag was set.
         */
        public static class FilterShowInfo implements Serializable{
            boolean isShowLevel;
            boolean isShowGender;
            boolean isShowBaseInfo;
            boolean isShowCategory;
            String typeID;

            public String getTypeID() {
                return StringUtil.getNonNullString(typeID);
            }

            public boolean isShowLevel() {
                return isShowLevel;
            }

            public boolean isShowGender() {
                return isShowGender;
            }

            public boolean isShowBaseInfo() {
                return isShowBaseInfo;
            }

            public boolean isShowCategory() {
                return isShowCategory;
            }
        }

        /**
         * Holds three GISInfo lists, and each getter creates its list on the first call when it is
         * null.
         */
        public static class FilterCitiesInfo implements Serializable{
            ArrayList<GISInfo> overseaCities;
            ArrayList<GISInfo> hotCities;
            ArrayList<GISInfo> filterProvince;

            public ArrayList<GISInfo> getFilterProvince() {
                if (filterProvince == null) {
                    filterProvince = new ArrayList<GISInfo>();
                }
                return filterProvince;
            }

            /**
             * Returns the hotCities list, creating it empty if null; it does not merge in the
             * oversea or province entries.
             */
            public ArrayList<GISInfo> getAllCities() {
                if (hotCities == null) {
                    hotCities = new ArrayList<GISInfo>();
                }
                return hotCities;
            }

            public ArrayList<GISInfo> getOverseaCities() {
                if (overseaCities == null) {
                    overseaCities = new ArrayList<GISInfo>();
                }
                return overseaCities;
            }
        }


        /**
         * isOversea defaults to false, and typeStyle holds KeyMap key/value pairs that are created
         * empty on first access.
         */
        public static class FilterTypeBaseInfo implements Serializable{
            String typeID;
            String typeName;
            boolean isOversea;
            ArrayList<KeyMap> typeStyle;

            public boolean isOversea() {
                return isOversea;
            }

            public String getTypeID() {
                return StringUtil.getNonNullString(typeID);
            }

            public String getTypeName() {
                return StringUtil.getNonNullString(typeName);
            }

            public ArrayList<KeyMap> getTypeStyle() {
                if (typeStyle == null) {
                    typeStyle = new ArrayList<KeyMap>();
                }
                return typeStyle;

            }
        }

        /**
         * Like KeyMap with a third string, mapValue; all three getters go through
         * getNonNullString.
         */
        public static class KeyMapLevel implements Serializable{
            String key;
            String value;
            String mapValue;

            public String getKey() {
                return StringUtil.getNonNullString(key);
            }

            public String getValue() {
                return StringUtil.getNonNullString(value);
            }

            public String getMapValue() {
                return StringUtil.getNonNullString(mapValue);
            }
        }

        public static class KeyMap implements Serializable{
            String key;
            String value;

            public String getKey() {
                return StringUtil.getNonNullString(key);
            }

            public String getValue() {
                return StringUtil.getNonNullString(value);
            }
        }
    }
}

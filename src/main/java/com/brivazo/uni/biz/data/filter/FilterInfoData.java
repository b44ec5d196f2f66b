/*
 * Models a filter-options response: an MGBaseData subclass whose Result carries filter types with
 * their style key/value pairs, level entries, province and city lists of GISInfo, and per-type
 * flags for which filter sections to show. Every getter for a collection or nested object builds
 * an empty instance when the field is null, so callers can chain calls such as
 * getResult().getFilterCitiesInfo().getFilterProvince() without null checks. None of these classes
 * has a setter; only getters are public.
 */
package com.brivazo.uni.biz.data.filter;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterInfoData extends MGBaseData implements Serializable {
	
    /**
     * Created lazily by getResult, and every later call returns that same instance.
     */
    private Result result;
    
    public Result getResult() {
    	if(result == null){
    		result = new Result();
    	}
		return result;
	}

	
	/**
	 * 结果集
	 */
	public static class Result implements Serializable{
		ArrayList<FilterTypeBaseInfo> filterTypeBaseInfo;
		FilterTypeBaseInfo filterAllTypeInfo;
		ArrayList<KeyMapLevel> filterLevelBaseInfo;
		FilterCitiesInfo filterCitiesInfo;
		ArrayList<FilterShowInfo> filterShowInfo;
		
		
		/**
		 * Returns the stored list itself, so items a caller adds stay in this Result.
		 */
		public ArrayList<FilterTypeBaseInfo> getFilterTypeBaseInfo() {
			if(filterTypeBaseInfo == null){
				filterTypeBaseInfo = new ArrayList<FilterTypeBaseInfo>();
			}
			return filterTypeBaseInfo;
		}

		public FilterTypeBaseInfo getFilterAllTypeInfo() {
			if(filterAllTypeInfo == null){
				filterAllTypeInfo = new FilterTypeBaseInfo();
			}
			return filterAllTypeInfo;
		}

		public ArrayList<KeyMapLevel> getFilterLevelBaseInfo() {
			if(filterLevelBaseInfo == null){
				filterLevelBaseInfo = new ArrayList<KeyMapLevel>();
			}
			return filterLevelBaseInfo;
		}
		
		public FilterCitiesInfo getFilterCitiesInfo() {
			if(filterCitiesInfo == null){
				filterCitiesInfo = new FilterCitiesInfo();
			}
		return filterCitiesInfo;
		}

		public ArrayList<FilterShowInfo> getFilterShowInfo() {
			if(filterShowInfo == null){
				filterShowInfo = new ArrayList<FilterShowInfo>();
			}
			return filterShowInfo;
		}

		/**
		 * 过滤数据
		 **/
		public static class FilterTypeBaseInfo implements Serializable{
			String typeID;
			String typeName;
			/**
			 * Left false when never set; the string getters here route typeID and typeName through
			 * StringUtil.getNonNullString.
			 */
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
				if(typeStyle == null){
					typeStyle = new ArrayList<KeyMap>();
				}
				return typeStyle;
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
		
		/**
		 * Like KeyMap with a third string, mapValue; all three getters route through
		 * StringUtil.getNonNullString.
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
		
		public static class FilterCitiesInfo implements Serializable{
			ArrayList<GISInfo> filterProvince;
			ArrayList<GISInfo> hotCities;
			ArrayList<GISInfo> overseaCities;
			public ArrayList<GISInfo> getFilterProvince() {
				if(filterProvince == null){
					filterProvince = new ArrayList<GISInfo>();
				}
				return filterProvince;
			}
			/**
			 * Returns the hotCities field, creating it empty if it is null.
			 */
			public ArrayList<GISInfo> getAllCities() {
				if(hotCities == null){
					hotCities = new ArrayList<GISInfo>();
				}
				return hotCities;
			}
			public ArrayList<GISInfo> getOverseaCities() {
				if(overseaCities == null){
					overseaCities = new ArrayList<GISInfo>();
				}
				return overseaCities;
			}
			
		}
		
		
		/**
		 * Each entry pairs a typeID with four display flags; any flag never set reads as false.
		 */
		public static class FilterShowInfo implements Serializable{
			
			String typeID;
			boolean isShowLevel;
			boolean isShowGender;
			boolean isShowBaseInfo;
			boolean isShowCategory;
			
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
		
		
	}

	

	



}

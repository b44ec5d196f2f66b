/*
 * Holds filter option data: a Result with plain string lists, key/value Cell lists and an update
 * code. Each list getter stores and returns a new empty ArrayList when its field is null, and the
 * string getters return "" for null or empty values, so readers need no null checks. Setters store
 * whatever they receive, null included.
 */
package com.brivazo.uni.biz.data.filter;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

public class FilterInitData extends MGBaseData {

	/**
	 * Created on the first getResult call; setResult may replace it, and passing null makes the
	 * next getResult build an empty Result.
	 */
	private Result result;

	public Result getResult() {
		if(result == null){
			result = new Result();
		}
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result {
		private List<String> filterCareerInfo;
		private List<String> filterStyleTag;
		private List<Cell> filterBrivazoFans;
		private List<Cell> filterWeiboFans;
		private List<String> filterBodyType;
		private String filterUpdateCode;
		private List<Cell> filterGender;
		private List<Cell> filterCitiesInfo;
		private List<Cell> filterHotType;

		/**
		 * Returns the stored list, so edits a caller makes are kept; after
		 * setFilterCareerInfo(null) the next call creates a fresh empty list.
		 */
		public List<String> getFilterCareerInfo() {
			if(filterCareerInfo == null){
				filterCareerInfo = new ArrayList<String>();
			}
			return filterCareerInfo;
		}

		public void setFilterCareerInfo(List<String> filterCareerInfo) {
			this.filterCareerInfo = filterCareerInfo;
		}

		public List<String> getFilterStyleTag() {
			if(filterStyleTag == null){
				filterStyleTag = new ArrayList<String>();
			}
			return filterStyleTag;
		}

		public void setFilterStyleTag(List<String> filterStyleTag) {
			this.filterStyleTag = filterStyleTag;
		}

		public List<Cell> getFilterBrivazoFans() {
			if(filterBrivazoFans == null){
				filterBrivazoFans = new ArrayList<Cell>();
			}
			return filterBrivazoFans;
		}

		public void setFilterBrivazoFans(List<Cell> filterBrivazoFans) {
			this.filterBrivazoFans = filterBrivazoFans;
		}

		public List<Cell> getFilterWeiboFans() {
			if(filterWeiboFans == null){
				filterWeiboFans = new ArrayList<Cell>();
			}
			return filterWeiboFans;
		}

		public void setFilterWeiboFans(List<Cell> filterWeiboFans) {
			this.filterWeiboFans = filterWeiboFans;
		}

		public List<String> getFilterBodyType() {
			if(filterBodyType == null){
				filterBodyType = new ArrayList<String>();
			}
			return filterBodyType;
		}

		public void setFilterBodyType(List<String> filterBodyType) {
			this.filterBodyType = filterBodyType;
		}

		/**
		 * Null and empty both come back as "", so callers cannot tell an absent code from an empty
		 * one.
		 */
		public String getFilterUpdateCode() {
			return TextUtils.isEmpty(filterUpdateCode) ? "" : filterUpdateCode;
		}

		public void setFilterUpdateCode(String filterUpdateCode) {
			this.filterUpdateCode = filterUpdateCode;
		}

		public List<Cell> getFilterGender() {
			if(filterGender == null){
				filterGender = new ArrayList<Cell>();
			}
			return filterGender;
		}

		public void setFilterGender(List<Cell> filterGender) {
			this.filterGender = filterGender;
		}

		public List<Cell> getFilterCitiesInfo() {
			if(filterCitiesInfo == null){
				filterCitiesInfo = new ArrayList<Cell>();
			}
			return filterCitiesInfo;
		}

		public void setFilterCitiesInfo(List<Cell> filterCitiesInfo) {
			this.filterCitiesInfo = filterCitiesInfo;
		}

		/**
		 * This list has no setter, so outside code can only fill it by changing the list this
		 * getter returns.
		 */
		public List<Cell> getFilterHotType() {
			if(filterHotType == null){
				filterHotType = new ArrayList<Cell>();
			}
			return filterHotType;
		}

	}

	/**
	 * Key/value pair used by several Result lists; both getters return "" rather than null.
	 */
	public static class Cell {

		private String key;
		private String value;

		public String getKey() {
			return TextUtils.isEmpty(key) ? "" : key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return TextUtils.isEmpty(value) ? "" : value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

}

/*
 * One page of hot-category results: the entries plus the current style, sort type, filter type,
 * the mbook value and an end flag.
 */
package com.brivazo.uni.data.hotcategory;

import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class HotCategoryListData {
	private ArrayList<HotCategoryHotsData> hotList;
	private String currentStyle;
	private String sortType;
	private String mbook;
	private boolean isEnd;
	private String filterType;
	
	

	/**
	 * Creates and stores an empty list on first call when none was filled, so callers never get
	 * null and every later call returns that same list; adding to it mutates this object.
	 */
	public ArrayList<HotCategoryHotsData> getHotList() {
		if (hotList == null) {
			hotList = new ArrayList<HotCategoryHotsData>(); 
		}
		return hotList;
	}

	public String getCurrentStyle() {
		return StringUtil.getNonNullString(currentStyle);
	}

	public String getSortType() {
		return StringUtil.getNonNullString(sortType);
	}

	public String getMbook() {
		return StringUtil.getNonNullString(mbook);
	}

	public String getFilterType() {
		return StringUtil.getNonNullString(filterType);
	}

	public boolean getIsEnd() {
		return isEnd;
	}

}

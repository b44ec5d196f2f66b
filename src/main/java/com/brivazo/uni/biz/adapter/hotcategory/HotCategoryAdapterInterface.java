/*
 * Contract shared by the hot-category list adapters: replace, append to or empty their backing
 * list of entries.
 */
package com.brivazo.uni.biz.adapter.hotcategory;

import com.brivazo.uni.biz.data.hotcategory.HotCategoryHotsData;

import java.util.ArrayList;

public interface HotCategoryAdapterInterface {

	public abstract void setData(ArrayList<HotCategoryHotsData> data);

	public abstract void addData(ArrayList<HotCategoryHotsData> data);

	public abstract void clearData();

}

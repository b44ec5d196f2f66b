/*
 * Contract for the hot-category list adapters: replace, append or empty their hot data.
 */
package com.brivazo.uni.adapter.hotcategory;

import com.brivazo.uni.data.hotcategory.HotCategoryHotsData;

import java.util.ArrayList;

public interface HotCategoryAdapterInterface {
    public void setData(ArrayList<HotCategoryHotsData> data);
    public void addData(ArrayList<HotCategoryHotsData> data);
    public void clearData();
}

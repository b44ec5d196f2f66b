/*
 * Holds one page of HotCategoryHotsData, the style, sort type, filter type and mbook it applies
 * to, and the isEnd and isHighFans flags. getHotList creates and keeps an empty list when hotList
 * is null, so it never returns null; the String getters route through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.hotcategory;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class HotCategoryListData {

    private ArrayList <HotCategoryHotsData> hotList;

    private String currentStyle;

    private String sortType;

    private String mbook;

    private String filterType;

    private boolean isEnd;

    /**
     * The explicit false matches the default a boolean field gets anyway.
     */
    private boolean isHighFans =false;

    public boolean isHighFans() {
        return isHighFans;
    }

    public ArrayList<HotCategoryHotsData> getHotList() {
        if(hotList ==null){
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

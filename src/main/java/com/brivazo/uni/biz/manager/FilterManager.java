/*
 * Holds filter configuration as a process-wide singleton. setFilterData saves the data to
 * preferences as JSON, and genData rebuilds the in-memory lookups from it. When nothing is loaded
 * yet, readFromCache restores both from preferences. genData fills three structures: the catch-all
 * type's id, name and style list, a show-info map, and a type-info map, both keyed by typeID. The
 * query methods read these lookups and the held FilterInfoData, and fall back to new empty objects
 * or lists when an entry or the data is missing.
 */
package com.brivazo.uni.biz.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.filter.FilterInfoData;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterManager {
    private static volatile FilterManager mInstance;
    private FilterInfoData mFilterInfoData;

    private String allTypeId;
    private String allTypeName;
    private ArrayList<FilterInfoData.Result.KeyMap> allTypeStyle;
    /**
     * Type info keyed by typeID, including the catch-all type under allTypeId; the lookup, city
     * and province methods all read it.
     */
    private HashMap<String, FilterInfoData.Result.FilterTypeBaseInfo> styleAndCityMap;
    private HashMap<String,FilterInfoData.Result.FilterShowInfo> showMap;
    private FilterManager() {
        allTypeStyle = new ArrayList<>();
        styleAndCityMap = new HashMap<String, FilterInfoData.Result.FilterTypeBaseInfo>();
        showMap = new HashMap<String, FilterInfoData.Result.FilterShowInfo>();
    }


    public static FilterManager getInstance() {
        if (mInstance == null) {
            synchronized (FilterManager.class) {
                if (mInstance == null) {
                    mInstance = new FilterManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Null input is ignored and keeps the previous data. Otherwise the data is persisted before
     * the lookups are rebuilt, so readFromCache can later restore the same content.
     */
    public void setFilterData(FilterInfoData filterData) {
        if (filterData != null) {
            mFilterInfoData = filterData;
            MGPreferenceManager.instance().setString("key_filter_init_data", new Gson().toJson(mFilterInfoData));
            genData(mFilterInfoData);
        }

    }

    /**
     * Returns the argument unchanged when it is non-null, else a new empty FilterInfoData. A null
     * argument also loads the cached copy into this manager, but that copy is not what is
     * returned.
     */
    public FilterInfoData getFilterData(FilterInfoData filterData) {
        if (filterData == null) {
            readFromCache();
        }
        return filterData == null ? new FilterInfoData() : filterData;
    }

    /**
     * The maps keep the last entry per typeID. Each call replaces the lookups built by the previous
     * call.
     */
    private void genData(FilterInfoData filterData){
        // Clearing first makes each call a full replacement; without it, typeIDs absent from the
        // new data would keep old entries.
        allTypeStyle.clear();
        showMap.clear();
        styleAndCityMap.clear();
        // Expects a non-null result and catch-all type info, since their fields are read directly.
        FilterInfoData.Result.FilterTypeBaseInfo allTypes  = filterData.getResult().getFilterAllTypeInfo();
        allTypeId = allTypes.getTypeID();
        allTypeName = allTypes.getTypeName();
        allTypeStyle.addAll(allTypes.getTypeStyle());
        ArrayList<FilterInfoData.Result.FilterShowInfo> showInfos = filterData.getResult().getFilterShowInfo();
        for(FilterInfoData.Result.FilterShowInfo f : showInfos){
            showMap.put(f.getTypeID(),f);
        }
        ArrayList<FilterInfoData.Result.FilterTypeBaseInfo> styles = filterData.getResult().getFilterTypeBaseInfo();
        for(FilterInfoData.Result.FilterTypeBaseInfo f:styles){
            styleAndCityMap.put(f.getTypeID(), f);
        }
        // Put last, so the catch-all entry replaces any type-base entry with the same typeID.
        styleAndCityMap.put(allTypeId, allTypes);
    }

    /**
     * Only runs while nothing is loaded, so it never overwrites data given to setFilterData. The
     * parsed object is assigned only after genData returns. A parse error is swallowed and leaves
     * mFilterInfoData null, so the next call reads preferences again.
     */
    private void readFromCache(){
        if(mFilterInfoData == null){
            String filterData = MGPreferenceManager.instance().getString("key_filter_init_data");
            if(!TextUtils.isEmpty(filterData)){
                try{
                    FilterInfoData parsed = new Gson().fromJson(filterData, FilterInfoData.class);
                    genData(parsed);
                    mFilterInfoData = parsed;
                }catch (Exception e){

                }
            }
        }
    }


    /**
     * Loads from preferences first, so this is true if data was set in this process or a stored
     * copy parsed.
     */
    public boolean isInited() {
        readFromCache();
        return mFilterInfoData != null;
    }

    public String getAllTypeId() {
        return StringUtil.getNonNullString(allTypeId);
    }

    public String getAllTypeName() {
        return StringUtil.getNonNullString(allTypeName);
    }

    public ArrayList<FilterInfoData.Result.KeyMap> getAllTypeStyle() {
        if(allTypeStyle == null){
            allTypeStyle = new ArrayList<>();
        }
        return allTypeStyle;
    }

    /**
     * An unknown typeId gives a fresh empty object rather than null.
     */
    public FilterInfoData.Result.FilterTypeBaseInfo getStyleMapByTypeId(String typeId){
        return styleAndCityMap.get(typeId) == null ? new FilterInfoData.Result.FilterTypeBaseInfo() : styleAndCityMap.get(typeId);
    }

    public FilterInfoData.Result.FilterShowInfo getShowMapByTypeId(String typeId){
        return showMap.get(typeId) == null ? new FilterInfoData.Result.FilterShowInfo() : showMap.get(typeId);
    }

    public ArrayList<GISInfo> getCityiesInfoWithType(String typeId) {
        FilterInfoData.Result.FilterTypeBaseInfo style = styleAndCityMap.get(typeId);

        // Empty list when no data or city info is loaded. Otherwise it returns oversea cities when
        // the type's entry is marked oversea. Any other type, including an unknown typeId (style
        // null), gets all cities.
        return mFilterInfoData == null || mFilterInfoData.getResult() == null || mFilterInfoData.getResult().getFilterCitiesInfo() == null ? new ArrayList<GISInfo>() : style != null && style.isOversea() ? mFilterInfoData.getResult().getFilterCitiesInfo().getOverseaCities() : mFilterInfoData.getResult().getFilterCitiesInfo().getAllCities();
    }

    public ArrayList<GISInfo> getProvinceInfoWithType(String typeId) {
        FilterInfoData.Result.FilterTypeBaseInfo style = styleAndCityMap.get(typeId);


        // Oversea types and a missing data object give an empty list; other types get the province
        // list.
        return style != null && style.isOversea() || mFilterInfoData == null ? new ArrayList<GISInfo>() : mFilterInfoData.getResult().getFilterCitiesInfo().getFilterProvince();
    }

    public ArrayList<FilterInfoData.Result.KeyMapLevel> getLevelInfo(){
        return mFilterInfoData == null || mFilterInfoData.getResult() == null ? new ArrayList<FilterInfoData.Result.KeyMapLevel>() : mFilterInfoData.getResult().getFilterLevelBaseInfo();
    }
}

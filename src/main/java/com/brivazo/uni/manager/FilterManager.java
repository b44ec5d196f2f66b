/*
 * Caches the server's filter configuration and builds lookup tables from it. setFilterData saves
 * the data as JSON in preferences and rebuilds the tables through genData. When nothing is in
 * memory, isInited and getFilterData restore the data from preferences. The tables hold the style
 * list of the "all" type, show info by type ID, and base info by type ID, the "all" type included.
 * The city and province queries choose oversea or domestic lists according to a type's isOversea
 * flag.
 */
package com.brivazo.uni.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.data.filter.FilterInfoData;
import com.brivazo.uni.data.filter.FilterInfoData.Result;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterManager {
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile FilterManager mInstance = null;

    private FilterInfoData mFilterInfoData;
    /**
     * Style entries of the "all" type, copied from the server data on each genData call.
     */
    private ArrayList<Result.KeyMap> allTypeStyle = new ArrayList<>();
    /**
     * Base info for each type ID, plus the "all" type under allTypeId.
     */
    private HashMap<String, Result.FilterTypeBaseInfo> styleAndCityMap = new HashMap<>();
    /**
     * Display info by type ID.
     */
    private HashMap<String, Result.FilterShowInfo> showMap = new HashMap<String, Result.FilterShowInfo>();
    private String allTypeId;
    private String allTypeName;

    private FilterManager() {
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
     * A null argument is ignored, so earlier data and tables stay in place.
     */
    public void setFilterData(FilterInfoData filterData) {
        if (filterData != null) {
            mFilterInfoData = filterData;
            MGPreferenceManager
                    .instance()
                    .setString("key_filter_init_data", new Gson().toJson(mFilterInfoData));
            genData(mFilterInfoData);
        }
    }

    /**
     * The cache restore only fills the manager's own state. The value returned is the argument, or
     * a new empty FilterInfoData when the argument is null.
     */
    public FilterInfoData getFilterData(FilterInfoData data) {
        if (data == null) {
            readFromCache();
        }
        return data == null ? new FilterInfoData() : data;
    }

    /**
     * allTypeStyle, showMap and styleAndCityMap are cleared, so no entries from earlier data
     * remain.
     */
    private void genData(FilterInfoData data) {
        // Assumes that the result and its "all" type info are present. If either is missing,
        // genData throws before any table is cleared.
        Result.FilterTypeBaseInfo allTypeInfo = data.getResult().getFilterAllTypeInfo();
        allTypeId = allTypeInfo.getTypeID();
        allTypeName = allTypeInfo.getTypeName();
        ArrayList<Result.KeyMap> keyMaps = allTypeInfo.getTypeStyle();
        allTypeStyle.clear();
        allTypeStyle.addAll(keyMaps);
        showMap.clear();
        styleAndCityMap.clear();

        ArrayList<Result.FilterShowInfo> showInfos = data.getResult().getFilterShowInfo();
        for (Result.FilterShowInfo f : showInfos) {
            showMap.put(f.getTypeID(), f);
        }

        ArrayList<Result.FilterTypeBaseInfo> styles = data.getResult().getFilterTypeBaseInfo();
        for (Result.FilterTypeBaseInfo f : styles) {
            styleAndCityMap.put(f.getTypeID(), f);
        }
        // Put after the loop, so the "all" type replaces any base-info entry with the same ID.
        styleAndCityMap.put(allTypeId, allTypeInfo);
    }

    /**
     * Runs only when nothing is in memory. genData runs before mFilterInfoData is set, so a parse
     * or build exception leaves isInited false, although tables that were already cleared stay
     * cleared.
     */
    private void readFromCache() {
        if (mFilterInfoData == null) {
            String filterData = MGPreferenceManager.instance().getString("key_filter_init_data");
            if (!TextUtils.isEmpty(filterData)) {
                try {
                    FilterInfoData parsed = new Gson().fromJson(filterData, FilterInfoData.class);
                    genData(parsed);
                    mFilterInfoData = parsed;
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Loads from preferences first, so true can come from cached data as well as from
     * setFilterData.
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

    public ArrayList<Result.KeyMap> getAllTypeStyle() {
        if (allTypeStyle == null) {
            allTypeStyle = new ArrayList<>();
        }
        return allTypeStyle;
    }

    /**
     * An unknown ID gives a new empty object instead of null.
     */
    public Result.FilterTypeBaseInfo getStyleMapByTypeId(String typeId) {
        return styleAndCityMap.get(typeId) == null ? new Result.FilterTypeBaseInfo() : styleAndCityMap.get(typeId);
    }

    public Result.FilterShowInfo getShowMapByTypeId(String typeId) {
        return showMap.get(typeId) == null ? new Result.FilterShowInfo() : showMap.get(typeId);
    }

    /**
     * An unknown or domestic type gives all cities. This dereferences mFilterInfoData, so it needs
     * data to be loaded, for example after isInited() returned true.
     */
    public ArrayList<GISInfo> getCityiesInfoWithType(String typeId) {
        Result.FilterTypeBaseInfo info = styleAndCityMap.get(typeId);
        if (info != null && info.isOversea()) {
            return mFilterInfoData.getResult().getFilterCitiesInfo().getOverseaCities();
        }
        else {
            return mFilterInfoData.getResult().getFilterCitiesInfo().getAllCities();
        }
    }

    /**
     * Oversea types have no province level, so they get an empty list.
     */
    public ArrayList<GISInfo> getProvinceInfoWithType(String typeId) {
        Result.FilterTypeBaseInfo info = styleAndCityMap.get(typeId);
        if (info != null && info.isOversea()) {
            return new ArrayList<>();
        }
        else {
            return mFilterInfoData.getResult().getFilterCitiesInfo().getFilterProvince();
        }
    }

    /**
     * Null-checked, unlike the city and province queries, so this can be called before any data is
     * loaded.
     */
    public ArrayList<Result.KeyMapLevel> getLevelInfo() {
        if (mFilterInfoData == null || mFilterInfoData.getResult() == null) {
            return new ArrayList<>();
        }
        return mFilterInfoData.getResult().getFilterLevelBaseInfo();
    }
}

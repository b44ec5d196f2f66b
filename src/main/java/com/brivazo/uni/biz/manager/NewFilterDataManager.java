/*
 * Keeps the filter initialization data in memory and as JSON in preferences, together with its
 * update code. getData serves the in-memory copy, or decodes the stored JSON when none is held.
 * Each list getter loads through getData before reading a field of the result. checkUpdate
 * compares the stored update code with the one from CircularPublishDataManager to tell whether the
 * cached data is current.
 */
package com.brivazo.uni.biz.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.biz.circularpublish.repositorys.CircularPublishDataManager;
import com.brivazo.uni.biz.data.filter.FilterInitData;

import java.util.List;

public class NewFilterDataManager {
    private static class SingletonHolder {
        private final static NewFilterDataManager instance = new NewFilterDataManager();
    }

    public static NewFilterDataManager getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Preference keys for the JSON data and for the update code saved with it.
     */
    private String UNI_NEWFILTER_DATA = "uni_newfilter_data";
    private String UNI_FILTER_LAST_UPDATE_TIME = "uni_filter_last_update_time";
    private FilterInitData data;

    private NewFilterDataManager() {
    }

    /**
     * filterData and its result must be non-null, since both are dereferenced when saving the
     * update code.
     */
    public void setData(FilterInitData filterData) {
        this.data = filterData;
        MGPreferenceManager.instance().setString(UNI_NEWFILTER_DATA, new Gson().toJson(filterData));
        MGPreferenceManager.instance().setString(UNI_FILTER_LAST_UPDATE_TIME,filterData.getResult().getFilterUpdateCode());
    }

    /**
     * Returns null when nothing is in memory and no JSON is stored.
     */
    public FilterInitData getData() {
        if (isInit()) {
            return data;
        } else {
            String filterData = MGPreferenceManager.instance().getString(UNI_NEWFILTER_DATA);
            if (!TextUtils.isEmpty(filterData)) {
                Gson gson = new Gson();
                data = gson.fromJson(filterData, FilterInitData.class);
            }
            return data;
        }
    }

    /**
     * Precondition: data was set or cached earlier, because data.getResult() is called on whatever
     * getData left in place. The same holds for each getter below.
     */
    public List<FilterInitData.Cell> getSex() {
        if (!isInit()) {
            getData();
        }
        return data.getResult().getFilterGender();
    }

    public List<FilterInitData.Cell> getCities() {
        if (!isInit()) {
            getData();
        }
        return data.getResult().getFilterCitiesInfo();
    }

    public List<String> getCareerInfo() {
        if (!isInit()) {
            getData();
        }
        return data.getResult().getFilterCareerInfo();
    }

    public List<String> getStyleTag() {
        if (!isInit()) {
            getData();
        }
        return data.getResult().getFilterStyleTag();
    }

    public List<FilterInitData.Cell> getBrivazoFans() {
        if (!isInit()) {
            getData();
        }
        return data.getResult().getFilterBrivazoFans();
    }

    public List<FilterInitData.Cell> getWeiboFans() {
        if (!isInit()) {
            getData();
        }
        return data.getResult().getFilterWeiboFans();
    }

    public List<String> getBodyType() {
        if (!isInit()) {
            getData();
        }
        return data.getResult().getFilterBodyType();
    }

    public List<FilterInitData.Cell> getHottype() {
        if (!isInit()) {
            getData();
        }
        return data.getResult().getFilterHotType();
    }

    /**
     * 检查缓存的筛选初始化数据是否是最新的
     * @return
     */
    public boolean checkUpdate(){
        // True only when the stored update code equals the current one. In that case the cached
        // data is also loaded into memory so the getters can use it. A mismatch returns false and
        // loads nothing.
        boolean isInit = false;
        String time_last = MGPreferenceManager.instance().getString(UNI_FILTER_LAST_UPDATE_TIME);
        if(time_last.equals(CircularPublishDataManager.getInstance().getNewFilterUpdateTime())){
            isInit = true;
            if (!isInit()) {
                getData();
            }
        }
        return isInit;
    }

    private boolean isInit() {
        return data != null;
    }
}

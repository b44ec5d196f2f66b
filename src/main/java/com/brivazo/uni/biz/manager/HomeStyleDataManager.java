/*
 * Caches StarListData per category id in a process-wide singleton map. insertOrUpdate stores
 * entries, getStarListData and isContain read them, and syncStyles drops every cached id not in
 * the current key list.
 */
package com.brivazo.uni.biz.manager;

import android.text.TextUtils;

import com.brivazo.uni.biz.data.home.StarListData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeStyleDataManager {
    private static volatile HomeStyleDataManager mStyleDataHelper;
    private Map<String, StarListData> mStyleDataMaps;

    private HomeStyleDataManager() {
        mStyleDataMaps = new HashMap<String, StarListData>();
    }

    public static HomeStyleDataManager getInstance() {
        if (mStyleDataHelper == null) {
            synchronized (HomeStyleDataManager.class) {
                if (mStyleDataHelper == null) {
                    mStyleDataHelper = new HomeStyleDataManager();
                }
            }
        }

        return mStyleDataHelper;
    }

    public boolean isContain(String cateId) {
        return !TextUtils.isEmpty(cateId) && mStyleDataMaps.containsKey(cateId);
    }

    public StarListData getStarListData(String cateId) {

        // An empty id gives a new empty object; a non-empty id that is not cached gives null.
        return TextUtils.isEmpty(cateId) ? new StarListData() : mStyleDataMaps.get(cateId);
    }

    public void insertOrUpdate(String cateId, StarListData starListData) {
        // Null id or data is ignored, so this method never stores a null key or value.
        if(cateId == null || starListData == null){
            return;
        }
        if (isContain(cateId)) {
            mStyleDataMaps.remove(cateId);
        }

        mStyleDataMaps.put(cateId, starListData);
    }

    public void syncStyles(List<String> styleKeys) {
        if(styleKeys == null || styleKeys.isEmpty() || mStyleDataMaps.isEmpty()){
            return;
        }
        // Removes through the iterator so the key set can shrink while it is walked. Example:
        // cache {a, b, c} with keys [a, c] leaves {a, c}. A null or empty key list returns early
        // and removes nothing.
        synchronized (HomeStyleDataManager.class) {
            Iterator<String> iterators = mStyleDataMaps.keySet().iterator();
            String cateId;
            while (iterators.hasNext()) {
                cateId = iterators.next();
                if (!styleKeys.contains(cateId)) {
                    iterators.remove();
                }
            }
        }
    }
}

/*
 * Caches one StarListData per home category ID in a lazily created singleton, using double-checked
 * locking on the class. insertOrUpdate stores or replaces a category's data, and syncStyles drops
 * cached categories that are missing from the current style list.
 */
package com.brivazo.uni.manager;

import android.text.TextUtils;

import com.brivazo.uni.data.home.StarListData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeStyleDataManager {
	private Map<String, StarListData> mStyleDataMaps;
    private static volatile HomeStyleDataManager mStyleDataHelper;

    private HomeStyleDataManager(){
    	mStyleDataMaps = new HashMap<String, StarListData>();
    }

    public static HomeStyleDataManager getInstance(){

        if (mStyleDataHelper == null){
            synchronized (HomeStyleDataManager.class){
                if (mStyleDataHelper == null){
                    mStyleDataHelper = new HomeStyleDataManager();
                }
            }
        }

        return mStyleDataHelper;
    }
    
    /**
     * Empty or null IDs count as absent.
     */
    public boolean isContain(String cateId){
    	return !TextUtils.isEmpty(cateId) && mStyleDataMaps.containsKey(cateId);
    }

	/**
	 * An empty ID gives a new StarListData, but an unknown non-empty ID gives null from the map.
	 */
	public StarListData getStarListData(String cateId) {
		if (!TextUtils.isEmpty(cateId)) {
			return mStyleDataMaps.get(cateId);
		}
		return new StarListData();
	}

	/**
	 * A null ID or null data is ignored, so null is never stored as a value.
	 */
	public void insertOrUpdate(String cateId, StarListData starListData) {
		if (cateId == null || starListData == null) {
			return;
		}
		if (isContain(cateId)) {
			mStyleDataMaps.remove(cateId);
		}
		mStyleDataMaps.put(cateId, starListData);
	}
	
	/**
	 * For example, a cache of {1, 101, 2} with styles [1, 2] loses 101. A null or empty style list
	 * leaves the cache as it is.
	 */
	public void syncStyles(List<String> styles) {
		if (styles == null || styles.isEmpty() || mStyleDataMaps.isEmpty()) {
			return;
		}
		synchronized (HomeStyleDataManager.class) {
			Iterator<String> iterators = mStyleDataMaps.keySet().iterator();
			while (iterators.hasNext()) {
				String cateId = iterators.next();
				if(!styles.contains(cateId)){
					// Removing through the iterator keeps the key-set iteration valid while
					// entries are deleted.
					iterators.remove();
				}
			}
		}
	}

}

/*
 * Keeps an in-memory map of BundleInfo entries keyed by the decimal string of their id, loaded
 * once from the main cache file named bundleInfo when the singleton is first built. That file
 * holds a Gson JSON list rather than a map, so the map is rebuilt from the ids on load. Adding and
 * removing change the map and, when updateConfig is true, write the whole list back through
 * saveBundleInfo. With updateConfig false the change lives only in memory until some later save.
 */
package com.brivazo.hdp.bundle.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivazo.hdp.bundle.entity.BundleInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleInfoManager {
    protected Map<String, BundleInfo> bundleInfoMap;

    /**
     * @return the bundleInfoMap
     */
    public Map<String, BundleInfo> getBundleInfoMap() {
        return bundleInfoMap;
    }

    public ArrayList<BundleInfo> getBundleInfoList() {
        // Returns a new list, so adding or removing list items leaves the map alone, though the
        // BundleInfo objects themselves are shared.
        return new ArrayList<BundleInfo>(bundleInfoMap.values());
    }

    protected static BundleInfoManager instance;
    public final static String BUNDLE_INFO = "bundleInfo";
    protected Context context;

    private BundleInfoManager(Context context) {
        this.context = context;
        this.bundleInfoMap = getBundleInfoMapFromFile();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public synchronized static BundleInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new BundleInfoManager(context);
        }
        return instance;
    }

    private Map<String, BundleInfo> getBundleInfoMapFromFile() {
        String bundleInfoStr = CacheManager.getInstance(context).getStringFromCache(
                BUNDLE_INFO);

        List<BundleInfo> bundleInfoList = null;

        Map<String, BundleInfo> map = new HashMap<String, BundleInfo>();

        // A missing file (null) or an empty one yields an empty map.
        if (bundleInfoStr != null && !bundleInfoStr.equals("")) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<BundleInfo>>() {

                }.getType();
                bundleInfoList = gson.fromJson(bundleInfoStr, type);

                for (BundleInfo bundleInfo : bundleInfoList) {
                    // Entries with the same id collapse to one: the later entry in the list
                    // overwrites the earlier.
                    map.put(String.valueOf(bundleInfo.id), bundleInfo);
                }

            } catch (Exception e) {
                // A parse failure is only printed; the returned map keeps whatever entries were
                // put before the exception.
                e.printStackTrace();
            }
        }
        return map;
    }

    public boolean removeBundleInfo(long id, long version, boolean updateConfig) {
        bundleInfoMap.remove(String.valueOf(id));

        // The version is used only to name this cache file, so id 12 with version 3 clears the
        // file "hdp_12_3".
        CacheManager.getInstance(context).clearCache("hdp_" + id + "_" + version);

        if (updateConfig) {
            saveBundleInfo();
        }

        return true;
    }

    public boolean addBundleInfo(long id, BundleInfo newBundleInfo, boolean updateConfig) {
        bundleInfoMap.put(String.valueOf(id), newBundleInfo);
        if (updateConfig) {
            saveBundleInfo();
        }
        return true;
    }

    // save config info with cache.
    public void saveBundleInfo() {

        // An empty map deletes the stored file instead of writing an empty JSON list.
        if (bundleInfoMap.values().size() == 0) {
            CacheManager.getInstance(context).clearCache(BUNDLE_INFO);
        } else {
            List<BundleInfo> bundleInfoList = new ArrayList<BundleInfo>(
                    bundleInfoMap.values());
            try {
                CacheManager
                        .getInstance(context)
                        .refreshCache(
                                BUNDLE_INFO,
                                new Gson().toJson(bundleInfoList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

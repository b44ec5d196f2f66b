/*
 * Holds circular publishing config in a process-wide singleton, backed by one SharedPreferences
 * file. The server's item wrapper is stored as JSON. The constructor or update hands it to init,
 * which rebuilds the type-to-items and type-to-name maps and reloads the per-type, per-position
 * cache catalog. Cache writes serialize the whole catalog back to preferences each time.
 * updatedTime comes from the wrapper's last update code and is compared elsewhere with
 * newGettedTime to decide whether a remote fetch is needed. Service picker data and its time are
 * stored separately and loaded lazily.
 */
package com.brivazo.uni.biz.circularpublish.repositorys;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixronex.utils.ApplicationContextGetter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularListData;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItemWrapper;
import com.brivazo.uni.biz.data.picker.PickerData;

import java.util.ArrayList;
import java.util.HashMap;

public class CircularPublishDataManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile CircularPublishDataManager instance;
    private CircularPublishItemWrapper publishItemWrapper;
    private String updatedTime;
    private String newFilterUpdateTime;
    private String newGettedTime;
    private HashMap<String, ArrayList<CircularPublishItem>> circularsMap;
    private HashMap<String, String> circularNameMap;
    private SharedPreferences sharedPreferences;
    private static final String CIRCULAR_SP_FILES = "circular_shared_prefeenrence_files";
    private static final String SERVICE_TYPE_KEY = "key_service_type";
    private static final String SERVICE_UPDATE_TIME_KEY = "key_service_updated_time";
    private Gson gson;
    private HashMap<String, HashMap<Integer, String>> circularCacheMapCatalog;//缓存所有数据的json对象
    private static final String CIRCULAR_SP_CACHED_DATAS = "circular_shared_preference_cached_datas";
    private PickerData.Result servicePickerData;
    private String servicePriceUpdatedTime;
    private static final String CIRCULAR_SP_KEY = "circular_shared_preferce";

    private CircularPublishDataManager() {
        publishItemWrapper = new CircularPublishItemWrapper();
        // "-1" stands for never updated until init reads a real update code.
        updatedTime = "-1";
        newGettedTime="";
        newFilterUpdateTime = "";
        circularsMap = new HashMap<>();
        circularNameMap = new HashMap<>();
        circularCacheMapCatalog = new HashMap<>();
        sharedPreferences = ApplicationContextGetter.instance().get().getSharedPreferences(CIRCULAR_SP_KEY, Context.MODE_PRIVATE);
        // CIRCULAR_SP_FILES is a key inside the CIRCULAR_SP_KEY preferences file, not a file name.
        String circularMap = sharedPreferences.getString(CIRCULAR_SP_FILES, "");
        gson = new Gson();
        // An empty string means nothing was persisted. init is then skipped, so the maps stay
        // empty, updatedTime stays "-1" and the cache catalog is not read from preferences.
        if (!circularMap.equals("")) {
            publishItemWrapper = gson.fromJson(circularMap, CircularPublishItemWrapper.class);
            init();
        }
    }

    public static CircularPublishDataManager getInstance() {
        if (instance == null) {
            synchronized (CircularPublishDataManager.class) {
                if (instance == null) {
                    instance = new CircularPublishDataManager();
                }
            }
        }
        return instance;
    }

    public String getNewFilterUpdateTime() {
        // Null or empty falls back to "1".
        return TextUtils.isEmpty(newFilterUpdateTime) ? "1" : newFilterUpdateTime;
    }

    public void setNewFilterUpdateTime(String time) {
        newFilterUpdateTime = time;
    }

    /**
     * A null wrapper is ignored and the old data stays in place.
     */
    public void update(CircularPublishItemWrapper newItems) {
        if (newItems != null) {
            // Clears both the stored wrapper and every cached entry, so update always discards
            // per-position cache data.
            dropAllData();
            Gson gson = new Gson();
            SharedPreferences.Editor edit = ApplicationContextGetter.instance().get().getSharedPreferences(CIRCULAR_SP_KEY, Context.MODE_PRIVATE).edit();
            edit.putString(CIRCULAR_SP_FILES, gson.toJson(newItems));
            edit.apply();
            publishItemWrapper = newItems;
            // Rebuilds the maps from newItems. The cache catalog it reloads is empty, because
            // dropAllData removed that key.
            init();
        }
    }

    public void dropAllData() {
        SharedPreferences.Editor edit = sharedPreferences.edit();

        edit.remove(CIRCULAR_SP_FILES);
        edit.remove(CIRCULAR_SP_CACHED_DATAS);
        circularCacheMapCatalog.clear();
        circularsMap.clear();
        circularNameMap.clear();
        // commit writes synchronously, so the removals reach storage before update stores the new
        // wrapper with apply.
        edit.commit();
    }

    public void dropAllCachedData() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(CIRCULAR_SP_CACHED_DATAS);
        circularCacheMapCatalog.clear();
        edit.commit();
    }

    public void dropCachedData(String circularType) {
        circularCacheMapCatalog.remove(circularType);
        String catalogString = gson.toJson(circularCacheMapCatalog);
        // Stores the remaining catalog, possibly "{}", synchronously.
        sharedPreferences.edit().putString(CIRCULAR_SP_CACHED_DATAS, catalogString).commit();
    }

    public void setCache(String circularType, int position, String json) {
        HashMap<Integer, String> map = circularCacheMapCatalog.get(circularType);
        // The first write for a type creates its map. Writing the same position again replaces the
        // older string.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(position, json);
        circularCacheMapCatalog.put(circularType, map);

        // Gson writes the Integer positions as JSON names. The TypeToken in the private getCache
        // parses them back to Integer.
        String catalogString = gson.toJson(circularCacheMapCatalog);
        sharedPreferences.edit().putString(CIRCULAR_SP_CACHED_DATAS, catalogString).apply();
    }

    public String getCache(String circularType, int position) {
        HashMap<Integer, String> map = circularCacheMapCatalog.get(circularType);
        // Null for an unknown type or position, and also after dropCachedData or an update.
        if (map == null) {
            return null;
        }
        return map.get(position);
    }

    public String getNewGettedTime() {
        // Turns null into "", so callers can call equals on the result.
        return TextUtils.isEmpty(newGettedTime)?"":newGettedTime;
    }

    public void setNewGettedTime(String newGettedTime) {
        this.newGettedTime = newGettedTime;
    }

    private void getCache() {
        String catalog = sharedPreferences.getString(CIRCULAR_SP_CACHED_DATAS, "");
        // Cleared first so an empty stored value leaves an empty catalog. A non-empty value
        // replaces the map object with a freshly parsed one.
        circularCacheMapCatalog.clear();
        if (!catalog.equals("")) {
            circularCacheMapCatalog = gson.fromJson(catalog, new TypeToken<HashMap<String, HashMap<Integer, String>>>() {
            }.getType());
        }
    }

    /**
     * Returns the live map held in the catalog, or null if the type has none.
     */
    public HashMap<Integer, String> getCache(String circulartype) {
        return circularCacheMapCatalog.get(circulartype);
    }

    private void init() {
        // Assumes the wrapper has a result with a circulars list, and reads both again in the loop
        // below.
        int size = publishItemWrapper.getResult().getCirculars().size();
        if (size > 0) {
            updatedTime = publishItemWrapper.getResult().getLastUpdateCode();
        } else {
            updatedTime = "-1"; //若为空表示从未更新过，必须返回者一字段
        }

        circularsMap.clear();
        circularNameMap.clear();
        // If two entries share a circular type, the later one wins in both maps.
        for (CircularListData data : publishItemWrapper.getResult().getCirculars()) {
            circularsMap.put(data.getCircularType(), data.getItems());
            circularNameMap.put(data.getCircularType(), data.getCircularName());
        }
        getCache();
    }

    /**
     * Null when the type is not in the loaded config.
     */
    public ArrayList<CircularPublishItem> getPublishItems(String type) {
        return circularsMap.get(type);
    }

    public String getCircularName(String type) {
        return circularNameMap.get(type);
    }

    public String getLastUpdatedTime() {
        return updatedTime;
    }

    public void saveServiceTypeInfo(PickerData.Result resultData) {
        servicePickerData = resultData;
        // The current newGettedTime is recorded as the time of this service data, both in memory
        // and in preferences.
        servicePriceUpdatedTime = newGettedTime;
        String spData = gson.toJson(resultData);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(SERVICE_TYPE_KEY, spData);
        edit.putString(SERVICE_UPDATE_TIME_KEY, newGettedTime);
        edit.apply();
    }

    public PickerData.Result getServiceTypeInfo() {
        // Loaded from preferences on first use. It stays null if nothing was saved.
        if (servicePickerData == null) {
            String spData = sharedPreferences.getString(SERVICE_TYPE_KEY, "");
            if (!TextUtils.isEmpty(spData)) {
                servicePickerData = gson.fromJson(spData, PickerData.Result.class);
            }
        }
        return servicePickerData;
    }

    public String getServiceUpdatedTime() {
        // Null only before the first save or read. It reads as "" when nothing is stored.
        if (servicePriceUpdatedTime == null) {
            servicePriceUpdatedTime = sharedPreferences.getString(SERVICE_UPDATE_TIME_KEY, "");
        }
        return servicePriceUpdatedTime;
    }
}

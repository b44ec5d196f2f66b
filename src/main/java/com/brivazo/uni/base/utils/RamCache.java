/*
 * Process-wide in-memory store of objects under string keys, kept in one lazily built instance and
 * a map wrapped by Collections.synchronizedMap so that each map call is synchronized.
 */
package com.brivazo.uni.base.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RamCache {
    private static volatile RamCache instance;
    private Map<Object, Object> objectHashMap;

    public static RamCache getInstance() {
        if (instance == null) {
            synchronized (RamCache.class) {
                if (instance == null) {
                    instance = new RamCache();
                }
            }
        }
        return instance;
    }

    private RamCache() {
        objectHashMap = Collections.synchronizedMap(new HashMap<Object, Object>());
    }

    /**
     * A null key or value is rejected with false and no change; otherwise any earlier entry is
     * replaced and true is returned.
     */
    public boolean putData(String key, Object object) {

        boolean isSuccess = false;

        if (key != null && object != null) {
            if (objectHashMap.containsKey(key)) {
                objectHashMap.remove(key);
            }
            objectHashMap.put(key, object);
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Returns the value and removes the entry, so a second call with the same key gives null.
     */
    public Object popData(String key) {
        Object object = objectHashMap.get(key);
        objectHashMap.remove(key);
        return object;
    }

    public Object getData(String key) {
        return objectHashMap.get(key);
    }

    /**
     * Returns true in every case; a null key is skipped.
     */
    public boolean removeData(String key) {
        if (key != null) {
            objectHashMap.remove(key);
        }
        return true;
    }

}

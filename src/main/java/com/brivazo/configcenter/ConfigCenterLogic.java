/*
 * Holds the config as a nested map, loaded lazily from a preference string and written back as
 * {"result": map} after every change. Server answers are merged over the map by top-level key.
 * Each time the map is replaced, the watched key paths whose values differ are collected and their
 * listeners are called on the main thread. The map is guarded by this object's lock and is
 * replaced rather than edited, so the old map can still be diffed; the listener table has its own
 * lock.
 */
package com.brivazo.configcenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellano.api.RawCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 配置中心：本地保存的配置（加密的SharedPreferences）、从服务端按key取配置并合并到本地、通知key的监听。
 * <p>
 * 服务端的回答在"data"下放各个key的值，"time"是本次数据的时间戳，下次请求带上它。
 * isThorough为true时总是向服务端请求；为false时本地已有全部key就直接用本地的值。
 * 以isThorough为true登记监听时会立即向服务端请求一次该key。
 */
class ConfigCenterLogic {

    private static final String PREFERENCE_NAME = "config_center_index";
    private static final String KEY_CONFIG_MAP = "init_config_map";
    private static final String KEY_TIME_STAMP = "config_time_stamp";
    private static final String DATA_INDEX = "data";
    private static final String TIME_INDEX = "time";

    /**
     * Volatile so that the double-checked lock in instance() never hands out a partly built
     * object.
     */
    private static volatile ConfigCenterLogic sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a key path such as "hotfix.url" to its listeners; every access synchronizes on this
     * map.
     */
    private final Map<String, List<OnDataChangeListener>> mListeners = new HashMap<>();
    private ConfigSharePrefrence mPreference;
    private Map<String, Object> mConfigMap;

    static ConfigCenterLogic instance() {
        if (sInstance == null) {
            synchronized (ConfigCenterLogic.class) {
                if (sInstance == null) {
                    sInstance = new ConfigCenterLogic();
                }
            }
        }
        return sInstance;
    }

    private ConfigSharePrefrence preference() {
        if (mPreference == null) {
            mPreference = new ConfigSharePrefrence(PREFERENCE_NAME);
        }
        return mPreference;
    }

    /**
     * Loads the saved string once, on first use; later calls return the cached map.
     */
    private synchronized Map<String, Object> configMap() {
        if (mConfigMap == null) {
            mConfigMap = JsonToMapUtils.getInstance().transform(preference().getString(KEY_CONFIG_MAP));
        }
        return mConfigMap;
    }

    /**
     * 用保存格式的字符串（"result"下放各个key的值）替换全部配置
     */
    void initConfigData(String mapStr) {
        Map<String, Object> newMap = JsonToMapUtils.getInstance().transform(mapStr);
        Map<String, Object> oldMap;
        // Parsing happens before the lock and notification after it, so only the swap and the save
        // hold this object's lock.
        synchronized (this) {
            oldMap = configMap();
            mConfigMap = newMap;
            saveConfigMap();
        }
        notifyChanges(oldMap, newMap);
    }

    /**
     * key可以是用"."连接的路径，例如"hotfix.url"
     */
    Object getValueFromMap(String key) {
        // With the map {"hotfix": {"url": "u"}}, the key "hotfix.url" gives "u" and "hotfix.x"
        // gives null.
        return valueAt(configMap(), key);
    }

    void setOnDataChangeListener(String key, boolean isThorough, OnDataChangeListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        synchronized (mListeners) {
            List<OnDataChangeListener> list = mListeners.get(key);
            if (list == null) {
                list = new ArrayList<>();
                mListeners.put(key, list);
            }
            // The same listener added twice is stored twice and will be called twice.
            list.add(listener);
        }
        if (isThorough) {
            // Only the top-level key is requested, for example "hotfix" for "hotfix.url", because
            // answers are merged by top-level key. Listeners hear of it only if the value actually
            // changes.
            request(topKey(key), null);
        }
    }

    void removeDataChangeListener(String key, OnDataChangeListener listener) {
        synchronized (mListeners) {
            List<OnDataChangeListener> list = mListeners.get(key);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    mListeners.remove(key);
                }
            }
        }
    }

    /**
     * keys为用","分隔的key
     */
    void callMCEValueWithKeys(String keys, boolean isThorough, final OnRequestDataListener listener) {
        final Map<String, Class<?>> keyMap = new HashMap<>();
        if (!TextUtils.isEmpty(keys)) {
            // For " a, ,b" this yields the keys a and b, each with a null class, meaning their
            // values are returned unconverted.
            for (String key : keys.split(",")) {
                if (!TextUtils.isEmpty(key.trim())) {
                    keyMap.put(key.trim(), null);
                }
            }
        }
        getMCEValueWithKeys(keyMap, isThorough, listener);
    }

    void getMCEValueWithKeys(final Map<String, Class<?>> keys, boolean isThorough, final OnDataChangeListener listener) {
        // Adapts the result to per-key callbacks on whatever thread delivers onSuccess; failures
        // are dropped.
        getMCEValueWithKeys(keys, isThorough, new OnRequestDataListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                if (listener != null) {
                    for (Map.Entry<String, Object> entry : result.entrySet()) {
                        listener.onDataChange(entry.getKey(), entry.getValue());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    void getMCEValueWithKeys(final Map<String, Class<?>> keys, boolean isThorough, final OnRequestDataListener listener) {
        // No keys means no callback at all, neither success nor failure.
        if (keys == null || keys.isEmpty()) {
            return;
        }
        // A key whose local value is null counts as missing and forces a request.
        if (!isThorough && hasAll(keys)) {
            if (listener != null) {
                listener.onSuccess(valuesOf(keys));
            }
            return;
        }
        // Sorting through a TreeMap makes the request string stable, so the keys {b, a} are sent
        // as "a,b". Keys are sent as given, dotted paths included.
        request(TextUtils.join(",", new TreeMap<>(keys).keySet()), new RawCallback() {
            @Override
            public void onSuccess(String data) {
                if (listener != null) {
                    // Values are read back from the merged local map rather than the raw answer,
                    // then converted to each key's requested class.
                    listener.onSuccess(valuesOf(keys));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    void removeConfigCenter() {
        synchronized (this) {
            // Listeners are not told about the cleared values.
            mConfigMap = new HashMap<>();
            preference().removeAllImmediately();
        }
    }

    void setTimeStamp(String lastTimeStamp) {
        preference().setString(KEY_TIME_STAMP, lastTimeStamp == null ? "" : lastTimeStamp);
    }

    String getTimeStamp() {
        return preference().getString(KEY_TIME_STAMP);
    }

    /**
     * 向服务端请求pids的值，合并进本地配置后通知变化的key，再回调callback
     */
    private void request(String pids, final RawCallback callback) {
        ConfigRequestUtils.getInstance().getMCEConfig(pids, false, new RawCallback() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> answer = JsonToMapUtils.getInstance().transform(DATA_INDEX, data);
                // The timestamp is pulled out of the answer so it is not merged as a config key.
                // It is saved only when it is a string.
                Object time = answer.remove(TIME_INDEX);
                if (time instanceof String) {
                    setTimeStamp((String) time);
                }
                Map<String, Object> oldMap;
                Map<String, Object> newMap;
                synchronized (ConfigCenterLogic.this) {
                    oldMap = configMap();
                    // Top-level keys in the answer replace whole values, and other keys are kept.
                    // With old {a:1, b:{x:1}} and answer {b:{y:2}}, the new map is {a:1, b:{y:2}},
                    // so a listener on b.x sees null.
                    newMap = new HashMap<>(oldMap);
                    newMap.putAll(answer);
                    mConfigMap = newMap;
                    saveConfigMap();
                }
                // Listener calls are posted to the main thread, so the callback may run before
                // them.
                notifyChanges(oldMap, newMap);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * This reads mConfigMap, so callers hold this object's lock. The {"result": map} shape matches
     * the format initConfigData is documented to take.
     */
    private void saveConfigMap() {
        Map<String, Object> saved = new HashMap<>();
        saved.put("result", mConfigMap);
        preference().setString(KEY_CONFIG_MAP, new JSONObject(saved).toString());
    }

    /**
     * Compares each watched key path between the two maps with equals. The listener lists of
     * changed paths are copied, so callbacks run without the lock and may add or remove listeners.
     * A path that disappears is reported as null.
     */
    private void notifyChanges(final Map<String, Object> oldMap, final Map<String, Object> newMap) {
        final Map<String, List<OnDataChangeListener>> changed = new HashMap<>();
        synchronized (mListeners) {
            for (Map.Entry<String, List<OnDataChangeListener>> entry : mListeners.entrySet()) {
                Object oldValue = valueAt(oldMap, entry.getKey());
                Object newValue = valueAt(newMap, entry.getKey());
                if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
                    changed.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
            }
        }
        if (changed.isEmpty()) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, List<OnDataChangeListener>> entry : changed.entrySet()) {
                    Object value = valueAt(newMap, entry.getKey());
                    for (OnDataChangeListener listener : entry.getValue()) {
                        listener.onDataChange(entry.getKey(), value);
                    }
                }
            }
        });
    }

    private boolean hasAll(Map<String, Class<?>> keys) {
        for (String key : keys.keySet()) {
            if (getValueFromMap(key) == null) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> valuesOf(Map<String, Class<?>> keys) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Class<?>> entry : keys.entrySet()) {
            result.put(entry.getKey(), convert(getValueFromMap(entry.getKey()), entry.getValue()));
        }
        return result;
    }

    /**
     * 值都是字符串或Map（数组是以"0","1"...为key的Map），按要求的类型转换；转换不了时为null
     */
    private static Object convert(Object value, Class<?> clazz) {
        // "true" with Boolean gives true, and "12" with Integer gives 12. "x" with Integer fails
        // parsing and gives null. The map {"0":"a","1":"b","3":"c"} with List gives [a, b],
        // stopping at the first missing index. Any other class gives null.
        if (value == null || clazz == null || clazz.isInstance(value)) {
            return value;
        }
        try {
            if (clazz == Boolean.class) {
                return Boolean.valueOf(value.toString());
            } else if (clazz == Integer.class) {
                return Integer.valueOf(value.toString());
            } else if (clazz == Long.class) {
                return Long.valueOf(value.toString());
            } else if (clazz == List.class && value instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) value;
                List<Object> list = new ArrayList<>();
                for (int i = 0; map.containsKey(String.valueOf(i)); i++) {
                    list.add(map.get(String.valueOf(i)));
                }
                return list;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object valueAt(Map<String, Object> map, String keyPath) {
        if (map == null || TextUtils.isEmpty(keyPath)) {
            return null;
        }
        Object value = map;
        // Each segment must step into a map; reaching a non-map before the path ends gives null.
        for (String key : keyPath.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /**
     * "hotfix.url" gives "hotfix", and a key without a dot is returned whole.
     */
    private static String topKey(String keyPath) {
        int dot = keyPath.indexOf('.');
        return dot < 0 ? keyPath : keyPath.substring(0, dot);
    }
}

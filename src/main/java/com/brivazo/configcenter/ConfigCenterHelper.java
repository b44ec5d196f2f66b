/*
 * Exposes configuration values held by ConfigCenterLogic through a lazily created singleton and
 * converts the raw stored objects to strings, maps, lists, booleans and ints. Most calls delegate
 * to ConfigCenterLogic.instance(), and this class holds no configuration values itself. The typed
 * getters return null, or the caller's default, when a key is absent. Listener registration and
 * batched key requests pass straight through, and the shorter overloads fix isThorough.
 */
package com.brivazo.configcenter;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/*ConfigCenterHelper
        *配置中心对外接口，封装对ConfigCenterLogic的调用及取值的类型转换*/
public class ConfigCenterHelper {

    private ConfigCenterHelper() {
    }

    private static volatile ConfigCenterHelper sConfigCenterHelper;

    /**
     * Double-checked locking on the volatile field, so at most one helper is built even under
     * concurrent first calls.
     */
    public static ConfigCenterHelper instance() {
        if (sConfigCenterHelper == null) {
            synchronized (ConfigCenterHelper.class) {
                if (sConfigCenterHelper == null) {
                    sConfigCenterHelper = new ConfigCenterHelper();
                }
            }
        }

        return sConfigCenterHelper;
    }

    /*初始化Map*/
    public void initMap(String mapStr) {
        ConfigCenterLogic.instance().initConfigData(mapStr);
    }

    public Object getValueFromMap(String key) {
        return ConfigCenterLogic.instance().getValueFromMap(key);
    }

    /**
     * Returns null both for a missing key and for a value that is not a String; numbers and
     * booleans are not converted to text.
     */
    public String getStringByKey(String key) {
        String ret = null;
        Object obj = getValueFromMap(key);
        if (obj == null)
            return ret;

        if (obj instanceof String) {
            ret = obj.toString();
        }

        return ret;
    }

    public Map<String, Object> getMapByKey(String key) {
        Map<String, Object> ret = null;
        Object obj = getValueFromMap(key);
        if (obj == null)
            return ret;

        try {
            // The instanceof check covers the raw type only; the generic cast is unchecked, so
            // wrong key or value types surface later at the caller, not here.
            if (obj instanceof Map) {
                ret = (Map<String, Object>) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<String> getListStringByKey(String key) {
        List<String> ret = null;
        Object obj = getValueFromMap(key);
        if (obj == null)
            return ret;

        try {
            if (obj instanceof List) {
                // Element types are not checked; a list of numbers comes back as List<String> and
                // fails only when an element is read as a String.
                ret = (List<String>) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<Map<String, Object>> getListMapByKey(String key) {
        List<Map<String, Object>> ret = null;
        Object obj = getValueFromMap(key);
        if (obj == null)
            return ret;

        try {
            if (obj instanceof List) {
                // Same as above: any List passes, and whether its elements are maps is not
                // verified here.
                ret = (List<Map<String, Object>>) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /*封装Key-Value 的 Value转换成boolean接口*/
    public boolean getBooleanByKey(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        Object obj = getValueFromMap(key);
        if (obj == null)
            return ret;

        // Any non-null value other than the text "true", in any case, yields false rather than the
        // default: "TRUE" gives true, while "1" or "yes" give false.
        if (obj.toString().equalsIgnoreCase("true")) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /*封装Key-Value 的 Value转换成int接口*/
    public int getIntByKey(String key, int defaultValue) {
        int ret = defaultValue;
        Object obj = getValueFromMap(key);
        if (obj == null) {
            return ret;
        }
        try {
            // Parses the value's text: "42" gives 42, while "4.2", "abc" or text outside the int
            // range throw, are logged, and leave the default.
            ret = Integer.parseInt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void setOnDataChangeListener(String key, OnDataChangeListener onDataChangeListener) {
        // This overload always subscribes with isThorough set to true.
        ConfigCenterLogic.instance().setOnDataChangeListener(key, true, onDataChangeListener);
    }

    public void setOnDataChangeListener(String key, boolean isThorough, OnDataChangeListener onDataChangeListener) {
        ConfigCenterLogic.instance().setOnDataChangeListener(key, isThorough, onDataChangeListener);
    }

    public void removeDataChangeListener(String key, OnDataChangeListener onDataChangeListener) {
        ConfigCenterLogic.instance().removeDataChangeListener(key, onDataChangeListener);
    }

    public void callMCEValueWithKeys(String keys, boolean isThorough, OnRequestDataListener requestDataListener) {
        ConfigCenterLogic.instance().callMCEValueWithKeys(keys, isThorough, requestDataListener);
    }


    /**
     * 根据keys获取value
     *
     * @param keys               一次获取多个key和对应value类
     * @param onDataChangeListener 回调接口
     */
    @Deprecated
    public void getMCEValueWithKeys(Map<String, Class<?>> keys, boolean isThorough, final OnDataChangeListener onDataChangeListener) {
        ConfigCenterLogic.instance().getMCEValueWithKeys(keys, isThorough, onDataChangeListener);
    }

    public void getMCEValueWithKeys(Map<String, Class<?>> keys, boolean isThorough, OnRequestDataListener onRequestDataListener) {
        ConfigCenterLogic.instance().getMCEValueWithKeys(keys, isThorough, onRequestDataListener);
    }


    /**
     * 根据keys获取value
     *
     * @param keys               一次获取多个key和对应value类
     * @param onDataChangeListener 回调接口
     */
    @Deprecated
    public void getMCEValueWithKeys(Map<String, Class<?>> keys, final OnDataChangeListener onDataChangeListener) {
        // Overloads without isThorough pass false.
        ConfigCenterLogic.instance().getMCEValueWithKeys(keys, false, onDataChangeListener);
    }

    public void getMCEValueWithKeys(Map<String, Class<?>> keys, OnRequestDataListener onRequestDataListener) {
        ConfigCenterLogic.instance().getMCEValueWithKeys(keys, false, onRequestDataListener);
    }


    /**
     * 判断是否本地sharePrefrence中有缓存数据
     */
    public boolean isPreferenceHasMap() {
        // Checks the "init_config_map" entry in the "config_center_index" preferences; any
        // non-empty string counts as cached data, whether or not it parses.
        ConfigSharePrefrence sharePrefrence = new ConfigSharePrefrence("config_center_index");
        String value = sharePrefrence.getString("init_config_map");
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 清除配置中心数据
     */
    public void removeConfigCenter() {
        ConfigCenterLogic.instance().removeConfigCenter();
    }

    public void updateData(String str) {
    }

    public void setTimeStamp(String lastTimeStamp) {
        ConfigCenterLogic.instance().setTimeStamp(lastTimeStamp);
    }

    public String getTimeStamp() {
        return ConfigCenterLogic.instance().getTimeStamp();
    }
}

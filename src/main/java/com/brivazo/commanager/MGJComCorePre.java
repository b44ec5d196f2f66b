/*
 * Stores each component config as a Gson JSON string in the private SharedPreferences file
 * AllConfigPreference, keyed by category. Every method is synchronized on the instance, and each
 * write uses commit, so the data is on disk before the call returns.
 */
package com.brivazo.commanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixronex.utils.MGSingleInstance;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MGJComCore 需要持久化的数据
 */

class MGJComCorePre {
    static final String tag = "MGJComCorePre";
    static final String AllConfigPreference = "AllConfigPreference";

    private Gson mGson;
    // 用来保存所有的配置信息
    private SharedPreferences mConfigPreference;

    /*package*/MGJComCorePre(Context ctx) {
        mGson = MGSingleInstance.ofGson();
        mConfigPreference = ctx.getSharedPreferences(AllConfigPreference, Context.MODE_PRIVATE);
    }

    public synchronized void removeConfig(String catagory) {
        mConfigPreference.edit().remove(catagory).commit();
    }

    /**
     * A null config is ignored; otherwise the category serves as the preference key and also
     * appears inside the stored JSON.
     */
    public synchronized void saveConfig(MGJComConfig config) {
        if (config != null) {
            String strConfig = mGson.toJson(config);
            MGJComLog.d(tag, "save config: " + config.getCatagory() + ":" + strConfig);
            mConfigPreference.edit().putString(config.getCatagory(), strConfig).commit();
        }
    }

    /**
     * Saves entries one at a time, so a map of n configs produces n separate commits.
     */
    public synchronized void saveAllConfig(Map<String, MGJComConfig> map) {
        if (map == null || map.size() == 0) {
            return;
        }

        for (Map.Entry<String, MGJComConfig> entry : map.entrySet()) {
            saveConfig(entry.getValue());
        }
    }

    /**
     * Rebuilds the table from every stored key. Gson syntax errors are not caught here; they
     * propagate to initForNormal, which then reseeds from assets. Strings that parse to null are
     * skipped.
     */
    public synchronized ConcurrentHashMap<String, MGJComConfig> getAllConfig() {
        Map<String, String> map = (Map<String, String> )mConfigPreference.getAll();
        ConcurrentHashMap<String, MGJComConfig> result =
                new ConcurrentHashMap<>();

        if (map != null && map.size() != 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                MGJComLog.d(tag, entry.getValue());
                MGJComConfig config = mGson.fromJson(entry.getValue(), MGJComConfig.class);
                if (config != null) {
                    result.put(entry.getKey(), config);
                }
            }
        } else {
            MGJComLog.d(tag, "map is null: or map size is 0:");
        }
        return result;
    }

    public synchronized void clearAllConfig() {
        MGJComLog.d(tag, "call all the config in perference");
        mConfigPreference.edit().clear().commit();
    }
}

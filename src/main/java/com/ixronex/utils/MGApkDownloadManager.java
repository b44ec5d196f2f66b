/*
 * Lazily created in-memory registry that maps download ids, as strings, to the APK file names they
 * save to. getApkName returns an empty string for unknown ids or empty names, and
 * getDownloadedApks hands out the live map itself.
 */
package com.ixronex.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class MGApkDownloadManager {
    private static MGApkDownloadManager instance = null;
    public static MGApkDownloadManager instance() {
        if (instance == null)
            instance = new MGApkDownloadManager();
        return instance;
    }

    // Key:下载ID，Value:Apk名字
    private Map<String, String> apkMap = new HashMap<String, String>();
    public void addApk(String id, String apkName) {
        apkMap.put(id, apkName);
    }
    public String getApkName(String id) {
        String apkName = "";
        if (!TextUtils.isEmpty(apkMap.get(id)))
            apkName = apkMap.get(id);
        return apkName;
    }
    public Map<String, String> getDownloadedApks(){
        return apkMap;
    }
}

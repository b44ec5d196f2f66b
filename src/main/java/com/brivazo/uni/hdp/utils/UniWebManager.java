/*
 * Holds a web page's current URL for the whole process, in an instance created lazily by
 * double-checked locking on a volatile field.
 */
package com.brivazo.uni.hdp.utils;

import android.text.TextUtils;

/**
 * 存储WebFragment的Current URL，提供相关的操作。
 *
 */
public class UniWebManager {

    private static volatile UniWebManager instance;

    private String url;

    /**
     * 私有构造函数。
     */
    private UniWebManager() {

    }

    /**
     * 获取UniWebManager单实例。
     *
     * @return UniWebManager
     */
    public static UniWebManager getInstance() {

        if (instance == null) {
            synchronized (UniWebManager.class) {
                if (instance == null) {
                    instance = new UniWebManager();
                }
            }
        }
        return instance;
    }

    /**
     * 返回WebFragment原始的url。
     *
     * @return String
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        // Blank-page loads and null or empty URLs are ignored, so the last real URL survives.
        // getUrl returns "" until one is set.
        if ("about:blank".equals(url)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }
}

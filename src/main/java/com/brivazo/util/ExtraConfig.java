/*
 * Holds a static map of settings passed in from the backend and reads each value back as a string
 * or null.
 */
package com.brivazo.util;

import java.util.Map;

/**
 * 后台传配置读取辅助类
 */
public class ExtraConfig {

    public static Map info;
    public static void setInfo(Map info) {
        ExtraConfig.info = info;
    }

    /**
     * Returns null when no map has been set or the key is absent, and otherwise the value's
     * toString, so non-string values come back as text.
     */
    public static String getString(String key) {
        return (info == null || info.get(key) == null) ? null : info.get(key)
                .toString();
    }
}

package com.brivazo.mgjpfcommon.utils;

public class Utils {
    /**
     * The version name as the digits alone, as the pay servers take it: "8.2.0" gives "820".
     */
    public static String getSimpleVersion(String versionName) {
        if (versionName == null) {
            return "";
        }
        return versionName.replaceAll("[^0-9]", "");
    }
}

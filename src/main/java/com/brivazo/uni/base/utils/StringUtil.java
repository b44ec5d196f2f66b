package com.brivazo.uni.base.utils;

/**
 * String helpers shared by the modules.
 */
public class StringUtil {

    /**
     * Returns "" for null, so callers can use the result without a check.
     */
    public static String getNonNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Display length of a name: a character outside ASCII (a Chinese character) counts as two,
     * any other as one; null counts as 0.
     */
    public static int getLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}

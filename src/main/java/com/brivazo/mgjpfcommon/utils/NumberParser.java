package com.brivazo.mgjpfcommon.utils;

public class NumberParser {
    /**
     * The int in {@code str}, or {@code defaultValue} when it holds none.
     */
    public static int parseInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

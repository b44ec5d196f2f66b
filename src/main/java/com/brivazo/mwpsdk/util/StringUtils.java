/*
 * Null-tolerant checks: isEmpty accepts only null and "", while isBlank also counts
 * whitespace-only strings such as "  ".
 */
package com.brivazo.mwpsdk.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}

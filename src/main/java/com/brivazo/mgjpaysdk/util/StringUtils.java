/*
 * True for a null or zero-length string; spaces alone count as content.
 */
package com.brivazo.mgjpaysdk.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

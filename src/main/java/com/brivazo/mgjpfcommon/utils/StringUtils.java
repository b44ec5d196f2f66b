/*
 * Null or zero length counts as empty; blanks do not.
 */
package com.brivazo.mgjpfcommon.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}

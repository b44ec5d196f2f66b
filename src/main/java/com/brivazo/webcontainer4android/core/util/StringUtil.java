/*
 * Returns a new random UUID in its standard 36-character text form.
 */
package com.brivazo.webcontainer4android.core.util;

import java.util.UUID;

public class StringUtil {

    public static String newGuid() {
        return UUID.randomUUID().toString();
    }
}

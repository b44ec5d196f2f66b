package com.brivazo.hdp.framework.util;

import com.ixronex.utils.MGDebug;

/**
 * The HDP container's debug log.
 */
public class HDPDebug {

    public static void d(String tag, String msg) {
        MGDebug.d(tag, msg);
    }
}

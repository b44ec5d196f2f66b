/*
 * Keeps the server-minus-local clock offset in seconds and converts between local and server
 * milliseconds, e.g. a diff of 5 adds 5000 ms.
 */
package com.brivazo.uni.util;

public class ServerTimeUtil {

    private static long mDiff = 0;

    public static void setDiff(long diff) {
        mDiff = diff;
    }

    public static long currentServerTime() {
        return System.currentTimeMillis() + mDiff * 1000;
    }

    public static long convertServerTime2Local(long serverTime) {
        return serverTime - mDiff * 1000;
    }

}

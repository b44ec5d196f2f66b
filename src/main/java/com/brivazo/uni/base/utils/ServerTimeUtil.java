/*
 * Shifts local millisecond times by a static offset in seconds, 0 until setDiff; an offset of 5
 * adds 5000 ms.
 */
package com.brivazo.uni.base.utils;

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

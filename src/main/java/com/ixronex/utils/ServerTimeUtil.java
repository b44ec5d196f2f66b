/*
 * Keeps a server clock offset in seconds and uses it to move millisecond timestamps between the
 * client and server clocks; with diff 5, currentServerTime is local time plus 5000 ms.
 */
package com.ixronex.utils;

public class ServerTimeUtil {
    private static long mDiff;

    public static void setDiff(long diff) {
        mDiff = diff;
    }

    public static long currentServerTime() {
        return System.currentTimeMillis() + mDiff * 1000;
    }

    /**
     * 将服务器时间转换成当前客户端的时间，减去差
     */
    public static long convertServerTime2Local(long serverTime){
        return serverTime - mDiff * 1000;
    }

}

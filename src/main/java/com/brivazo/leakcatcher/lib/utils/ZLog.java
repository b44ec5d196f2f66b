/*
 * Thin wrappers over android.util.Log that write only while Config.isDebug is true. Otherwise each
 * returns -1 without logging; when logging, each returns what the Log call returns. The
 * one-argument d logs under the fixed tag zcc.
 */
package com.brivazo.leakcatcher.lib.utils;

import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.leakcatcher.lib.Config;

public class ZLog {
    public ZLog() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int v(String tag, String msg) {
        return (!Config.isDebug) ? -1 : Log.v(tag, msg);
    }

    public static int d(String tag, String msg) {
        return (!Config.isDebug) ? -1 : Log.d(tag, msg);
    }

    public static int d(String msg) {
        return d("zcc",msg);
    }

    public static int i(String tag, String msg) {
        return (!Config.isDebug) ? -1 : Log.i(tag, msg);
    }

    public static int w(String tag, String msg) {
        return (!Config.isDebug) ? -1 : Log.w(tag, msg);
    }

    public static int e(String tag, String msg) {
        return (!Config.isDebug) ? -1 : Log.e(tag, msg);
    }
}

/*
 * Debug-only logging: each method checks DebugUtils.isDebug() before writing to logcat.
 */
package com.brivazo.mgjpfcommon.utils;

import android.util.Log;

/**
 * Debug logging of the pay SDK; silent in release builds.
 */
public class LogUtils {
    private static final String TAG = "PFLog";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DebugUtils.isDebug()) {
            // String.valueOf logs a null message as the text "null" instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logStackTrace(Throwable e) {
        // A null throwable is skipped.
        if (e != null && DebugUtils.isDebug()) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}

/*
 * Thin wrappers over android.util.Log at debug and error levels. The one-argument logD uses the
 * "Performance" tag, and each call reads MGDebug.IS_DEBUG when it is made.
 */
package com.valmetor.performance.util;

import android.util.Log;

import com.ixronex.utils.MGDebug;

/**
 * Logs of the performance monitors; silent unless MGDebug.IS_DEBUG.
 */
public class LogUtil {
    private static final String TAG = "Performance";

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        if (MGDebug.IS_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void logE(String tag, String msg) {
        if (MGDebug.IS_DEBUG) {
            Log.e(tag, msg);
        }
    }
}

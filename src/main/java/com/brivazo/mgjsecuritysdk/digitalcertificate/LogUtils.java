/*
 * Routes messages to android.util.Log under a default tag unless one is given. Debug output and
 * stack traces are gated by DEBUG, which is false, so d and logStackTrace print nothing while e
 * always logs.
 */
package com.brivazo.mgjsecuritysdk.digitalcertificate;

import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

class LogUtils {
    private LogUtils() {
        if (Boolean.FALSE) {
            try {
                Class c = BreakPreverified.class;
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * A compile-time constant, so turning debug output on means changing it here and rebuilding.
     */
    public static final boolean DEBUG = false;
    private static final String TAG = "pfsecuritysdk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }

    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logStackTrace(Throwable e) {
        if (DEBUG) {
            e.printStackTrace();
        }
    }
}

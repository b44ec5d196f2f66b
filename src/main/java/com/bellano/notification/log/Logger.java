/*
 * Forwards formatted messages to android.util.Log at five levels. Each level is gated by the
 * static LOG_LEVEL threshold, and each message is built by formatLog.
 */
package com.bellano.notification.log;

import android.util.Log;

public class Logger {

    /**
     * Log.ASSERT (7) is above VERBOSE through ERROR (2 to 6), so every method stays silent until
     * this value is lowered. For example, setting Log.WARN enables only w and e.
     */
    public static int LOG_LEVEL = Log.ASSERT;

    public static final String TAG = "PUSH_LOG";

    public static void i(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.INFO) {
            String log = formatLog(msg, args);
            android.util.Log.i(tag, log);
        }
    }

    public static void v(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.VERBOSE) {
            String log = formatLog(msg, args);
            android.util.Log.v(tag, log);
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.DEBUG) {
            String log = formatLog(msg, args);
            android.util.Log.d(tag, log);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.ERROR) {
            String log = formatLog(msg, args);
            android.util.Log.e(tag, log);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.WARN) {
            String log = formatLog(msg, args);
            android.util.Log.w(tag, log);
        }
    }

    private static String formatLog(String format, Object... args) {
        String log = "";
        try {
            // String.format parses % even when no args are given, so "100%" throws and the line
            // logs as "". A null format also gives "".
            log = format == null ? "" : String.format(format, args);
        } catch (Exception e) {
        }
        return log;
    }

}

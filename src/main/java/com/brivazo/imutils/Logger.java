/*
 * Static wrappers over android.util.Log that format the message with String.format and print it
 * only when its level is at or above LOG_LEVEL. Changing the public LOG_LEVEL changes filtering
 * for every caller at once.
 */
package com.brivazo.imutils;

import android.util.Log;

public class Logger {
    
    /**
     * Android priorities rise from VERBOSE to ERROR, so the default prints every level, while
     * Log.WARN would keep only w and e.
     */
    public static int LOG_LEVEL = Log.VERBOSE;;
    public static final String TAG_PREFIX = "IM-BASE-";

    public static void i(String tag, String message, Object... args) {
        // The message is formatted before the level check, so formatting happens even when nothing
        // gets printed.
        String log = formatLog(message, args);
        if (LOG_LEVEL <= Log.INFO) {
            Log.i(tag, log);
        }
    }

    public static void v(String tag, String message, Object... args) {
        String log = formatLog(message, args);
        if (LOG_LEVEL <= Log.VERBOSE) {
            Log.v(tag, log);
        }
    }

    public static void d(String tag, String message, Object... args) {
        String log = formatLog(message, args);
        if (LOG_LEVEL <= Log.DEBUG) {
            Log.d(tag, log);
        }
    }

    public static void e(String tag, String message, Object... args) {
        String log = formatLog(message, args);
        if (LOG_LEVEL <= Log.ERROR) {
            Log.e(tag, log);
        }
    }

    public static void w(String tag, String message, Object... args) {
        String log = formatLog(message, args);
        if (LOG_LEVEL <= Log.WARN) {
            Log.w(tag, log);
        }
    }
    

    private static String formatLog(String message, Object... args) {
        String log = "";
        try {
            // A null message logs as an empty string. A format that doesn't fit its arguments,
            // such as %d given a String, falls back to the raw message.
            log = message == null ? "" : String.format(message, args);
        } catch (Exception e) {
            log = message;
        }
        return log;
    }
}

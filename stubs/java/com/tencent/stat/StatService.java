// Stand-in for the Tencent MTA stats SDK (com.tencent.stat, served by no registry). There is no
// stats server here: each report only goes to the debug log.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public final class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void trackBeginPage(Context context, String page) {
        Log.d(TAG, "begin page " + page);
    }

    public static void trackEndPage(Context context, String page) {
        Log.d(TAG, "end page " + page);
    }

    public static void trackCustomKVEvent(Context context, String eventId, java.util.Properties properties) {
        Log.d(TAG, "event " + eventId + " " + properties);
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        Log.d(TAG, "event " + eventId + " " + java.util.Arrays.toString(args));
    }

    public static void reportException(Context context, Throwable error) {
        Log.d(TAG, "exception", error);
    }

    public static void reportAppMonitorStat(Context context, StatAppMonitor monitor) {
        Log.d(TAG, "monitor " + monitor);
    }
}

package com.brivazo.uni.base.utils;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class UniLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

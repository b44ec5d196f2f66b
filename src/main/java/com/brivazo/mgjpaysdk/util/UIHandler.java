/*
 * Wraps one main-looper Handler that all callers share.
 */
package com.brivazo.mgjpaysdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UIHandler {
    /**
     * Created when the class loads; work posted from any thread runs on the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * Takes the delay in milliseconds first, the reverse of Handler.postDelayed's order.
     */
    public static void postDelay(long delayMillis, Runnable runnable) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}

/*
 * Supplies one Handler bound to the main thread's Looper, created lazily under double-checked
 * locking, so any thread can post work to the main thread through it.
 */
package com.brivazo.uni.base.utils;

import android.os.Handler;
import android.os.Looper;

public class StaticHandler extends Handler {

    private static volatile StaticHandler instance;
    private Runnable mRunnable;

    public static StaticHandler getInstance() {
        if (instance == null) {
            synchronized (StaticHandler.class) {
                if (instance == null) {
                    // The explicit main looper lets the first call come from a thread without a
                    // looper.
                    instance = new StaticHandler(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }

    private StaticHandler() {
    }

    private StaticHandler(Looper looper) {
        super(looper);
    }

    private StaticHandler(Callback callback) {
        super(callback);
    }

    private StaticHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}

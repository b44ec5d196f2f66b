/*
 * Runs posted tasks one at a time on a named background HandlerThread, which is created with its
 * Handler on the first post. quit stops the thread and drops both, so a later post starts a fresh
 * thread with the same name.
 */
package com.brivazo.uni.base.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadHandler {
    private String mName = null;
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    public ThreadHandler(String name) {
        mName = name;
    }

    private void init() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(mName);
            mHandlerThread.start();
        }

        if (mHandler == null) {
            // getLooper waits until the just-started thread has its looper ready.
            mHandler = new Handler(mHandlerThread.getLooper());
        }
    }

    public void post(Runnable runnable) {
        init();
        mHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, int time) {
        init();
        mHandler.postDelayed(runnable, time);
    }

    public void quit() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
            mHandler = null;
        }
    }

}

/*
 * Supplies one shared Handler bound to the main thread's looper, created on first use by
 * double-checked locking; the volatile field makes the finished instance visible to other threads.
 */
package com.brivazo.uni.util;

import android.os.Handler;
import android.os.Looper;

public class StaticHandler extends Handler {

	private static volatile StaticHandler instance;
	private Runnable mRunnable;

	public static StaticHandler getInstance() {
		if (instance == null) {
			synchronized (StaticHandler.class) {
				if (instance == null) {
					instance = new StaticHandler(Looper.getMainLooper());
				}
			}
		}
		return instance;
	}

	private StaticHandler(Callback callback) {
		super(callback);
	}

	private StaticHandler(Looper loop) {
		super(loop);
	}

	private StaticHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	private StaticHandler() {
	}
}

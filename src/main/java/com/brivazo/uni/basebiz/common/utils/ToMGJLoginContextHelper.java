/*
 * Lazily created, process-wide holder for the last Activity that started the login route, kept
 * through a weak reference so this holder does not keep that Activity alive.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ToMGJLoginContextHelper {
	private static volatile ToMGJLoginContextHelper instance;
	private WeakReference<Activity> activity;

	public static ToMGJLoginContextHelper getInstance() {
		if (instance == null) {
			synchronized (ToMGJLoginContextHelper.class) {
				if (instance == null) {
					instance = new ToMGJLoginContextHelper();
				}
			}
		}

		return instance;
	}

	public Activity getLastContext() {
		// Returns null both before any set call and once the Activity has been garbage-collected.
		return activity == null ? null : activity.get();
	}

	public void setLastContext(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}

}

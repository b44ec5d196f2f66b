/*
 * Finds the running Application by reflectively calling the framework's static
 * ActivityThread.currentApplication, and keeps it in one shared instance.
 */
package com.ixronex.utils;

import android.app.Application;

/**
 * Hands out the application context from anywhere: the running application, as the framework
 * knows it.
 */
public final class ApplicationContextGetter {
    private static final ApplicationContextGetter sInstance = new ApplicationContextGetter();
    private Application mContext;

    private ApplicationContextGetter() {
    }

    public static ApplicationContextGetter instance() {
        return sInstance;
    }

    public Application get() {
        // Only a non-null result is cached, so a call made before the application exists returns
        // null and a later call tries again.
        if (mContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    mContext = (Application) app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mContext;
    }
}

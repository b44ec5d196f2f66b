package com.ixronex.utils;

import android.content.Context;

/**
 * Hands out the application context from anywhere: the running application, as the framework
 * knows it.
 */
public final class ApplicationContextGetter {
    private static final ApplicationContextGetter sInstance = new ApplicationContextGetter();
    private Context mContext;

    private ApplicationContextGetter() {
    }

    public static ApplicationContextGetter instance() {
        return sInstance;
    }

    public Context get() {
        if (mContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    mContext = ((Context) app).getApplicationContext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mContext;
    }
}

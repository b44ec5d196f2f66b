package com.brivazo.uni.base.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own; the Application sets it
 * at start.
 */
public class ApplicationUtil {
    private static final ApplicationUtil sInstance = new ApplicationUtil();
    private Context mApplicationContext;

    public static ApplicationUtil getInstance() {
        return sInstance;
    }

    public void setApplicationContext(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}

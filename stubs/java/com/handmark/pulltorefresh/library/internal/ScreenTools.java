/*
 * Stand-in for com.handmark.pulltorefresh.library.internal.ScreenTools of the customised
 * Android-PullToRefresh: dip to pixel conversion for the loading layouts.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;

public class ScreenTools {

    private static ScreenTools sInstance;

    private final float mDensity;

    private ScreenTools(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized ScreenTools instance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenTools(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public int dip2px(int dip) {
        return (int) (dip * mDensity + 0.5f);
    }
}

/*
 * Reports display metrics and converts dp to pixels through one instance bound to the application
 * context of whichever context first created it; context arguments on later calls are ignored.
 */
package com.ixronex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density, and dp to px.
 */
public final class ScreenTools {
    private static ScreenTools sInstance;
    private final Context mContext;

    private ScreenTools(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ScreenTools instance() {
        return instance(ApplicationContextGetter.instance().get());
    }

    public static synchronized ScreenTools instance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenTools(context);
        }
        return sInstance;
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public int dip2px(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.625 is 26.25, which gives 26.
        return (int) (dp * getDensity() + 0.5f);
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getScreenDensityDpi() {
        return metrics().densityDpi;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getStatusBarHeight() {
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the system dimension is missing, 25dp is used instead, e.g. 75px at density 3.
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : dip2px(25);
    }
}

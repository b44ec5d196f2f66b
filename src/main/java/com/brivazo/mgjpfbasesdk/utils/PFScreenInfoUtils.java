/*
 * Every call reads the DisplayMetrics of the application context again.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.util.DisplayMetrics;

import com.ixronex.utils.ApplicationContextGetter;

/**
 * Size of the screen the app runs on.
 */
public class PFScreenInfoUtils {
    private static DisplayMetrics metrics() {
        return ApplicationContextGetter.instance().get().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel; 10dp at density 2.75 gives 27.5
        // + 0.5, which truncates to 28.
        return (int) (dp * getDensity() + 0.5f);
    }
}

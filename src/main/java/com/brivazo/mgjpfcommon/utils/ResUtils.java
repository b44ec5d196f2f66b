/*
 * Static resource lookups through the application context, for code that holds no context. Each
 * call fetches that context anew.
 */
package com.brivazo.mgjpfcommon.utils;

import android.content.Context;
import android.util.TypedValue;

import com.ixronex.utils.ApplicationContextGetter;

/**
 * Resources of the application, for code that holds no context.
 */
public class ResUtils {
    private static Context context() {
        return ApplicationContextGetter.instance().get();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 0.5dp at density 3.0 is 1.5,
        // plus 0.5 gives 2, where plain truncation would give 1.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context().getResources().getDisplayMetrics()) + 0.5f);
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static int getDimen(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    public static int getColor(int resId) {
        return context().getResources().getColor(resId);
    }
}

package com.brivazo.mwpsdk.util;

import android.content.Context;
import android.os.Build;

/**
 * The device info sent as mw-dinfo: "model|android version|screen width".
 */
public class PhoneInfoUtil {

    public static String getDeviceInfo(Context context) {
        // With a null context the width is empty, so the result ends in a bare "|".
        String width = context == null ? "" : String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
        return getDeviceInfo(width);
    }

    public static String getDeviceInfo(String screenWidth) {
        // A null width is treated like an empty one rather than printed as "null".
        return Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + (screenWidth == null ? "" : screenWidth);
    }
}

package com.brivazo.mgjpfcommon.utils;

import android.graphics.Color;

public class ColorUtils {
    /**
     * The colour a server string such as "#ff5577" names, or {@code defaultColor} when it names
     * none.
     */
    public static int parseColorSafely(String color, int defaultColor) {
        if (StringUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}

package com.brivazo.appmate.util;

/**
 * Colours (resource ids) that tell the providers apart, one per row of a page.
 */
public class Constant {

    public static final int[] colors = {
            android.R.color.holo_blue_dark,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_red_dark
    };
}

package com.brivazo.vegetaglass;

import android.util.Log;

import com.brivazo.utils.VegetaglassConfig;

/**
 * Logs the statistics lines while the collection debug mode is on.
 */
public class VegetaGlassLog {

    private static final String TAG = "VegetaGlass";

    public static void e(String msg) {
        if (VegetaglassConfig.getInstance().debugModeEnable()) {
            Log.e(TAG, msg);
        }
    }
}

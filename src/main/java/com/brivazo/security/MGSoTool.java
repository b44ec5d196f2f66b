/*
 * Wraps System.loadLibrary so that a failed load is logged and returns false instead of throwing.
 */
package com.brivazo.security;

import android.util.Log;

/**
 * 加载native库；库不存在时只记录，不让调用者的类初始化失败
 */
public class MGSoTool {
    private static final String TAG = "MGSoTool";

    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "load library " + name + " failed: " + e.getMessage());
            return false;
        }
    }
}

package com.brivazo.uni.biz.web;

import android.content.ComponentCallbacks2;

import com.ixronex.utils.MGDebug;

/**
 * Gives back the GPU memory the app's windows hold (after a web engine crash), as the system does
 * when the app is hidden: WindowManagerGlobal.trimMemory, which the SDK doesn't publish.
 */
public class GPUMemoryHandler {
    private static final String TAG = "GPUMemoryHandler";

    public static void trimGPUMemory() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            global.getMethod("trimMemory", int.class).invoke(instance, ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        } catch (Exception e) {
            MGDebug.e(TAG, "GPU memory can't be trimmed");
        }
    }
}

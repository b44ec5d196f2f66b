/*
 * Holds one process-wide Context for the disk caches, storing the application context when the
 * given one has it; passing null clears it.
 */
package com.brivazo.android.easycache;

import android.content.Context;

/**
 * The context whose directories hold the disk caches.
 */
public class DualCacheContextUtils {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}

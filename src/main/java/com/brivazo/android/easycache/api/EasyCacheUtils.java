package com.brivazo.android.easycache.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The context the caches use, and the app's version code (a cache of another version is dropped).
 */
public class EasyCacheUtils {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The version code of the app, or 0 when it can't be read.
     */
    public static int getVerCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

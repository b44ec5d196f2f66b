package com.brivazo.mgjpfcommon.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.ixronex.utils.ApplicationContextGetter;

/**
 * Build-type checks for the pay SDK.
 */
public class DebugUtils {

    /**
     * True when the running application is a debuggable build.
     */
    public static boolean isDebug() {
        Context context = ApplicationContextGetter.instance().get();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when the code runs under Robolectric rather than on a device.
     */
    public static boolean isRobolectricTesting() {
        return "robolectric".equals(Build.FINGERPRINT);
    }
}

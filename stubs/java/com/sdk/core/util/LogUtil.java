// Stand-in for the LeCloud SDK's log helper (served by no registry): writes to android.util.Log.
package com.sdk.core.util;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("LeCloud", msg);
    }
}

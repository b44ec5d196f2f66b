// Stand-in for the LeCloud SDK's logger (served by no registry): writes to android.util.Log.
package com.lecloud.common.base.util;

import android.util.Log;

public class LeLog {
    public enum LeLogMode {
        KLogFileOnly
    }

    public static void e(LeLogMode mode, String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

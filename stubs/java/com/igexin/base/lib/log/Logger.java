// Stand-in for the Getui push SDK's internal logger (com.igexin, served only by its vendor's
// repository), for the in-tree com.igexin.net.tcp classes: lines go to the debug log.
package com.igexin.base.lib.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String msg) {
        Log.d("igexin", msg);
    }
}

/*
 * Stand-in for the renamed Volley core com.android.levolley.VolleyLog (the in-tree toolbox files use it):
 * error log, written through the served Volley 1.0.19 log.
 */
package com.android.levolley;

public class VolleyLog {

    public static void error(String format, Object... args) {
        com.android.volley.VolleyLog.e(format, args);
    }
}

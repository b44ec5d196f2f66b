/*
 * Static log wrappers over MGDebug: e goes to MGDebug.e, while d, w and i all go to MGDebug.d.
 */
package com.brivazo.commanager;

import com.ixronex.utils.MGDebug;

public class MGJComLog {
    public static void d(String tag, String string) {
        MGDebug.d(tag, string);
    }
    static void w(String tag, String string) {
        MGDebug.d(tag, string);
    }
    static void i(String tag, String string) {
        MGDebug.d(tag, string);
    }
    static void e(String tag, String string) {
        MGDebug.e(tag, string);
    }
}

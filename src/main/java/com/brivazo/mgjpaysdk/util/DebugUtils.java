/*
 * Debug helpers: a context-taking toast hook, a formatter that turns a network response event into
 * a message for that hook, and a check for a Robolectric test run.
 */
package com.brivazo.mgjpaysdk.util;

import android.content.Context;
import android.os.Build;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.otto.NetworkResponseEvent;

public class DebugUtils {

    public DebugUtils() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public static void toastIfDebug(Context context, String content) {
    }

    public static void showErrorMsgIfDebug(Context context, NetworkResponseEvent event) {
        // event must be non-null. For example, code 500 with msg "timeout" becomes "code: 500,
        // msg: timeout".
        toastIfDebug(context, "code: " + event.code + ", msg: " + event.msg);
    }

    public static boolean isUnitTesting() {
        // The constant comes first, so a null FINGERPRINT simply yields false.
        return "robolectric".equals(Build.FINGERPRINT);
    }
}

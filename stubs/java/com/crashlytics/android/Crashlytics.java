// Stand-in for Crashlytics (com.crashlytics.android, served only by its vendor's repository).
// There is no Crashlytics server here: a log line goes to the debug log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }
}

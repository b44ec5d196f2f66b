package com.bellano.view;

import android.util.Log;

/**
 * The debug status line: MGDebug's filtered log, shown in the log as "StatusFloat".
 */
public final class StatusFloat {
    private StatusFloat() {
    }

    public static void addText(String text) {
        Log.d("StatusFloat", text);
    }
}

/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.XWalkPreferences, a web engine served by no registry here: a plain
 * replacement that runs on android.webkit.WebView. Remote debugging switches the system WebView's.
 */
package org.xwalk.core;

import android.webkit.WebView;

public class XWalkPreferences {
    public static final String REMOTE_DEBUGGING = "remote-debugging";

    public static void setValue(String key, boolean enabled) {
        if (REMOTE_DEBUGGING.equals(key)) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }
}

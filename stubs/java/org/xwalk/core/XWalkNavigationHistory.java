/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.XWalkNavigationHistory, a web engine served by no
 * registry here: the system WebView's back-forward list, read when the view is asked for it.
 */
package org.xwalk.core;

import android.webkit.WebBackForwardList;

public class XWalkNavigationHistory {
    private final WebBackForwardList list;

    XWalkNavigationHistory(WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    public int size() {
        return list.getSize();
    }
}

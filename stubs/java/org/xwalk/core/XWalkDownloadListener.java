/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.XWalkDownloadListener, a web engine served by no registry here: a plain
 * replacement that runs on android.webkit.WebView. Downloads the page starts are handed to it.
 */
package org.xwalk.core;

import android.content.Context;

public abstract class XWalkDownloadListener {

    public XWalkDownloadListener(Context context) {
    }

    public abstract void onDownloadStart(String url, String userAgent, String contentDisposition,
                                         String mimetype, long contentLength);
}

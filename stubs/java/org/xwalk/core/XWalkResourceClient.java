/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.XWalkResourceClient, a web engine served by no registry here: a plain
 * replacement that runs on android.webkit.WebView. Page-load callbacks; by default links load in the view and SSL errors cancel the load.
 */
package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onReceivedLoadError(XWalkView view, int errorCode, String description,
                                    String failingUrl) {
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback,
                                   SslError error) {
        callback.onReceiveValue(false);
    }
}

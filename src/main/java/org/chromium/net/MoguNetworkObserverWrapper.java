/*
 * Has the same four hooks as MoguNetworkObserver, but each is keyed by URL rather than by host or
 * spec.
 */
package org.chromium.net;

import java.util.ArrayList;

/**
 * Observer of the requests that MoguNetworkNotifyWrapper reports.
 */
public interface MoguNetworkObserverWrapper {
    ArrayList<String> onBeforeSendHeaders(String url);

    void onResponseStarted(String url, int statusCode);

    void onCompleted(String url, String[] responseHeaders, long contentLen, long unzipContentLen);

    void onURLRequestDestroyed(String url, int errorCode);
}

/*
 * Hooks across one request: a string list is returned before headers are sent, then come response
 * start, completion with sizes, and destruction with an error code.
 */
package org.chromium.net;

import java.util.ArrayList;

/**
 * Observer of the requests that MoguNetworkNotify reports.
 */
public interface MoguNetworkObserver {
    ArrayList<String> onBeforeSendHeaders(String host);

    void onResponseStarted(String spec, int httpresponsecode);

    void onCompleted(String host, String[] responseHeaders, long contentLen, long unzipContentLen);

    void onURLRequestDestroyed(String spec, int netError);
}

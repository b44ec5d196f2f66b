/*
 * Fans network events out to observers held in a static list shared by the whole process. Header
 * requests, response starts and request destruction notify observers synchronously, on the calling
 * thread and in registration order. Completion is instead posted to the main thread and runs
 * later. Only onBeforeSendHeadersNotify returns anything: the headers from all observers,
 * concatenated.
 */
package org.chromium.net;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers live in a static copy-on-write list, so registering or unregistering on another thread
 * or from inside a callback does not disturb a notification in progress.
 */
public class MoguNetworkNotifyWrapper {

    private static List<MoguNetworkObserverWrapper> sObservers = new CopyOnWriteArrayList<MoguNetworkObserverWrapper>();

    /**
     * Null is ignored. Registering the same observer twice keeps both entries, so it is notified
     * twice until it is removed twice, since remove drops only the first match.
     */
    public static void registerObserver(MoguNetworkObserverWrapper observer) {
        if (observer != null)  {
            sObservers.add(observer);
        }
    }

    public static void unregisterObserver(MoguNetworkObserverWrapper observer) {
        if (observer != null)  {
            sObservers.remove(observer);
        }
    }


    public static ArrayList<String> onBeforeSendHeadersNotify(String url) {
        ArrayList<String> requestHeaders = new ArrayList<String>();
        // For example, observers returning ["a"], null and ["b","c"] yield ["a","b","c"]; with no
        // observers the result is an empty list, never null.
        for (MoguNetworkObserverWrapper observer: sObservers) {
            if (observer == null) {
                continue;
            }

            ArrayList<String> headers = observer.onBeforeSendHeaders(url);
            if (headers != null) {
                requestHeaders.addAll(headers);
            }
        }

        return requestHeaders;
    }

    public static void onResponseStartedNotify(String url, int statusCode) {

        for (MoguNetworkObserverWrapper observer: sObservers) {
            if (observer == null) {
                continue;
            }

            observer.onResponseStarted(url, statusCode);
        }
    }

    public static void onCompletedNotify(final String url, final String[] responseHeaders, final long contentLen, final long unzipContentLen) {

        //保证onCompleted在mainThread中执行
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The list is read when the runnable runs on the main thread, so observers registered or
        // removed between this call and then count as of run time. The captured header array is
        // the caller's own reference, not a copy.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MoguNetworkObserverWrapper observer: sObservers) {
                    if (observer == null) {
                        continue;
                    }

                    observer.onCompleted(url, responseHeaders, contentLen, unzipContentLen);
                }
            }
        });
    }


    public static void onURLRequestDestroyedNotify(String url, int errorCode ) {

        // Runs on the caller's thread, like the header and response-start notifications; an
        // exception from one observer stops the rest.
        for (MoguNetworkObserverWrapper observer: sObservers) {
            if (observer == null) {
                continue;
            }

            observer.onURLRequestDestroyed(url, errorCode);
        }
    }
}

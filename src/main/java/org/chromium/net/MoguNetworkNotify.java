/*
 * Sends network request events from native code to every registered observer. Observers live in a
 * static copy-on-write list, so registering or removing one during a notification does not disturb
 * a loop already in progress, which sees the list as it was when the loop began. Header,
 * response-start and destroy notices run on the calling thread. Completion notices are posted to
 * the main thread and so run later.
 */
package org.chromium.net;

import android.os.Handler;
import android.os.Looper;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace("net")
public class MoguNetworkNotify {
    /**
     * Duplicates are allowed: an observer registered twice gets each notice twice, and one
     * unregister call removes only the first copy.
     */
    private static List<MoguNetworkObserver> sObservers = new CopyOnWriteArrayList<MoguNetworkObserver>();

    public MoguNetworkNotify() {
        try {
            Class c = BreakPreverified.class;
        } catch (Throwable ignored) {
        }
    }

    public static void registerObserver(MoguNetworkObserver obs) {
        if (null != obs) {
            sObservers.add(obs);
        }
    }

    public static void unregisterObserver(MoguNetworkObserver obs) {
        if (null != obs) {
            sObservers.remove(obs);
        }
    }

    @CalledByNative
    public static ArrayList<String> onBeforeSendHeadersNotify(String host) {
        // Headers from all observers are joined in registration order. Observers that return null
        // add nothing, and with no observers the result is an empty list, never null.
        ArrayList<String> headers = new ArrayList<String>();
        ArrayList<String> tmp;
        for (MoguNetworkObserver observer : sObservers) {
            if (null != observer) {
                tmp = observer.onBeforeSendHeaders(host);
                if (tmp != null) {
                    headers.addAll(tmp);
                }
            }
        }
        return headers;
    }

    @CalledByNative
    public static void onResponseStartedNotify(String spec, int httpresponsecode) {
        for (MoguNetworkObserver observer : sObservers) {
            if (null != observer) {
                observer.onResponseStarted(spec, httpresponsecode);
            }
        }
    }

    @CalledByNative
    public static void onCompletedNotify(final String host, final String responseHeaders[], final long contentLen, final long unzipContentLen) {
        // The posted task iterates the list as it is when the task runs, not as it was when the
        // task was posted.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Observers are notified on the main thread
        mainHandler.post(new Runnable() {
            {
                try {
                    Class c = BreakPreverified.class;
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void run() {
                for (MoguNetworkObserver observer : sObservers) {
                    if (null != observer) {
                        observer.onCompleted(host, responseHeaders, contentLen, unzipContentLen);
                    }
                }
            }
        });
    }

    @CalledByNative
    public static void onURLRequestDestroyedNotify(String spec, int netError) {
        for (MoguNetworkObserver observer : sObservers) {
            if (null != observer) {
                observer.onURLRequestDestroyed(spec, netError);
            }
        }
    }
}

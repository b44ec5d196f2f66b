/*
 * Keeps one shared instance that forwards register, unregister and post to the bus returned by
 * MGEvent.getBus(). Register and unregister run on the calling thread; any Exception the bus
 * throws there is printed and swallowed. Posting always hands the event to the bus on the main
 * thread: directly when the caller is already on it, otherwise through a Handler bound to the main
 * looper.
 */
package com.brivazo.imutils.otto;

import android.os.Handler;
import android.os.Looper;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.hotpatch.BreakPreverified;

public class IMMGEvent {

    private IMMGEvent() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        // The Handler is bound to the main looper, not the current one, so it can be built on any
        // thread and still deliver on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile IMMGEvent mInstance = null;

    public static IMMGEvent getInstance() {
        if (mInstance == null) {
            synchronized (IMMGEvent.class) {
                // Re-checking under the lock stops two threads that both passed the first null
                // check from creating two instances.
                if (mInstance == null) {
                    mInstance = new IMMGEvent();
                }
            }
        }
        return mInstance;
    }

    private Handler mHandler;

    public void register(Object object) {
        try {
            MGEvent.getBus().register(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Object object) {
        try {
            MGEvent.getBus().unregister(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void post(final Object object) {
        // On the main thread the post is synchronous, so subscribers run before this returns. From
        // other threads delivery is queued and happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MGEvent.getBus().post(object);
        } else {
            mHandler.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> preverified = BreakPreverified.class;
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void run() {
                    MGEvent.getBus().post(object);
                }
            });
        }
    }
}

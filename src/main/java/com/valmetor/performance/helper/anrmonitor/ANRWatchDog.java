package com.valmetor.performance.helper.anrmonitor;

import android.os.Handler;
import android.os.Looper;

/**
 * A thread that posts a tick to the main thread every interval; a tick still not run when the
 * interval ends is an ANR, reported once until the main thread runs a tick again.
 */
public class ANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private static final int DEFAULT_INTERVAL = 5000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile int mTimeoutInterval = DEFAULT_INTERVAL;
    private volatile ANRListener mListener;
    private volatile int mTick;
    private boolean mReportMainThreadOnly;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            mTick = (mTick + 1) % Integer.MAX_VALUE;
        }
    };

    public ANRWatchDog() {
        super("|ANR-WatchDog|");
        setDaemon(true);
    }

    public void set_timeoutInterval(int timeoutInterval) {
        mTimeoutInterval = timeoutInterval;
    }

    public void setANRListener(ANRListener listener) {
        mListener = listener;
    }

    /**
     * Only the main thread's stack goes into the error. This is the only kind of report made.
     */
    public void setReportMainThreadOnly() {
        mReportMainThreadOnly = true;
    }

    @Override
    public void run() {
        int lastTick = -1;
        boolean reported = false;
        while (!isInterrupted()) {
            int tick = mTick;
            if (tick != lastTick) {
                lastTick = tick;
                reported = false;
                mMainHandler.post(mTicker);
            }
            try {
                Thread.sleep(mTimeoutInterval);
            } catch (InterruptedException e) {
                return;
            }
            if (mTick == lastTick && !reported) {
                reported = true;
                ANRListener listener = mListener;
                if (listener != null) {
                    listener.onAppNotResponding(new ANRError(Looper.getMainLooper().getThread().getStackTrace()));
                }
            }
        }
    }
}

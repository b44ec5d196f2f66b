package com.brivazo.mgjpfbasesdk.cashierdesk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * Polls for the result of a pay step: {@link #doQuery()} asks once, {@link #startQuery()} asks
 * again until {@code maxQueryInterval} ms have passed since the first ask, after which the
 * listener gets {@link #QUERY_TIMEOUT}.
 */
public abstract class PFAbsAsyncQuerier<T> {
    public static final int QUERY_TIMEOUT = -1;

    protected final long mDelay;
    protected final long mMaxQueryInterval;
    protected final HashMap<String, String> mParams;
    protected final IQueryDoneListener<T> mQueryDoneListener;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStartTime;

    public PFAbsAsyncQuerier(long delay, long maxQueryInterval, HashMap<String, String> params,
                             IQueryDoneListener<T> listener) {
        mDelay = delay;
        mMaxQueryInterval = maxQueryInterval;
        mParams = params;
        mQueryDoneListener = listener;
    }

    public void startQuery() {
        long now = SystemClock.elapsedRealtime();
        if (mStartTime == 0) {
            mStartTime = now;
        }
        if (now - mStartTime > mMaxQueryInterval) {
            mQueryDoneListener.onQueryDone(QUERY_TIMEOUT, "查询超时，请稍后再试", null);
            return;
        }
        doQuery();
    }

    protected abstract void doQuery();

    /**
     * resultCode 1001 means done, with the result; anything else is a failure with its message.
     */
    public interface IQueryDoneListener<T> {
        void onQueryDone(int resultCode, String resultDesc, T result);
    }
}

package com.brivazo.mgjpfbasesdk.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.brivazo.mgjpfcommon.utils.LogUtils;

/**
 * 倒计时器定时器的基类
 */
public abstract class PFCountDownTimer {
    /**
     * 单位:毫秒
     */
    private final long mMillisInFuture;
    /**
     * 单位:毫秒
     */
    private final long mCountdownInterval;

    /**
     * Absolute end time on the elapsedRealtime clock, set by start(). Each tick measures the
     * remaining time against it, so late ticks do not stretch the countdown.
     */
    private long mStopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;

    private static final int MSG = 1;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public PFCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        // Removes the queued tick, so no further onTick or onFinish fires after cancel.
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public final synchronized PFCountDownTimer start() {
        mCancelled = false;
        // A non-positive duration calls onFinish synchronously inside start(), with no onTick
        // call.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // The first message has no delay, so the first onTick comes on the next handler pass
            // with nearly the full duration left.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }

        return this;
    }


    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /*
    使用SystemClock.elapsedRealtime()计时，不受本地时钟修改的影响
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Holds the timer's lock so that cancel() or start() cannot interleave with a tick.
            synchronized (PFCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    // do not wait past the end time, so onFinish arrives on time
                    delay = Math.min(delay, Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime()));

                    LogUtils.d("millisLeft = " + millisLeft + ", delay = " + delay);

                    // Example: with an interval of 1000 ms, an onTick that took 2300 ms gives a
                    // delay of -1300, which is raised to 700, so ticks stay on the interval grid.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}

/*
 * One-shot timer on top of PFCountDownTimer: ticks are ignored and onFinish runs the Runnable last
 * stored by start(Runnable).
 */
package com.brivazo.mgjpfbasesdk.utils;

/**
 * 基于PFCountDownTimer实现的一次性定时器
 */
public class PFTimer extends PFCountDownTimer {
    private Runnable mRunnable;

    /**
     * @param millisInFuture    单位:毫秒
     * @param countDownInterval 单位:毫秒
     */
    public PFTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void start(Runnable runnable) {
        mRunnable = runnable;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Nothing runs at finish if no Runnable was stored.
        if (mRunnable != null) {
            mRunnable.run();
        }
    }
}

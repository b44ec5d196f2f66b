/*
 * Drives a countdown on a TimerProgressBar from a shared Ticker. A setProgress overload sets
 * elapsed and total counts, and start subscribes to ticks. Each tick advances elapsed by one, but
 * only while item data is set. setTime then draws the remaining time and percent. Once elapsed
 * reaches the total, it shows the end title, ends the bar and calls the TickOverListener, once
 * until setProgress is given new item data.
 */
package com.brivazo.uni.util.coopertaion;

import com.brivazo.uni.R;
import com.brivazo.uni.data.cooperation.CircularItemData;
import com.brivazo.uni.widget.cooperation.TimerProgressBar;

public class TimerProgressBarController implements Ticker.TickListener {
    private TimerProgressBar mBar;

    private Ticker mTick;

    private long mCurProgress;

    private long mTotalProgress;

    private boolean isOver = false;
    
    TickOverListener mTickOverListener;

    private CircularItemData mCircularItemData;

    public TimerProgressBarController(TimerProgressBar mBar, Ticker mTick) {
        super();
        this.mBar = mBar;
        this.mTick = mTick;
    }

    public void setTickOverListener(TickOverListener mTickOverListener) {
        this.mTickOverListener = mTickOverListener;
    }

    public void setProgress(int curProgress, int totalProgress) {
        mCurProgress = curProgress;
        mTotalProgress = totalProgress;
        setTime();
    }

    public void setProgress(int toArriveSeconds, int startSeconds, int totalSeconds) {
        // Elapsed is ticks now minus startSeconds plus toArriveSeconds: ticks 50, start 40,
        // toArrive 5 gives 15.
        mCurProgress = mTick.getTicks() - startSeconds + toArriveSeconds;
        mTotalProgress = totalSeconds;
        setTime();
    }

    public void setProgress(CircularItemData circularItemData) {
        mCircularItemData = circularItemData;
        // Elapsed is the item's stored count plus the ticks passed since its start tick: cur 100,
        // start 20, now 30 gives 110.
        mCurProgress = circularItemData.getCurTimes() + (mTick.getTicks() - circularItemData.getStartTicks());
        mTotalProgress = circularItemData.getTotalTimes();
        // Cleared before setTime, so a new item that has already ended is ended once, here.
        isOver = false;
        setTime();
    }

    /**
     * Splits seconds left into day, hour, minute and second. 90061 gives 1, 1, 1, 1. The combined
     * title must hold four format arguments in that order. Without item data the title part is empty.
     */
    private String getTime(long remain) {
        // Zero or less shows the end title; setTime passes -1 here for the ended case.
        if (remain <= 0) {
            return mCircularItemData != null ? mCircularItemData.getProgressEndTitle() : "";
        }else {
            long day = remain / 3600 / 24;
            remain -= day * 3600 * 24;
            long hour = remain / 3600;
            remain -= hour * 3600;
            long min = remain / 60;
            remain -= min * 60;
            long sec = remain;
            String progressingTitle = (mCircularItemData != null ? mCircularItemData.getProgressingTitle() : "")+"  "+mBar.getContext().getString(R.string.circular_left);
            return String.format(progressingTitle, day, hour, min, sec);
        }
    }

    private void setTime() {
        // The bar counts down only while 0 <= elapsed < total and total > 0. Any other state,
        // including a zero total, goes to the end branch.
        if (mCurProgress < mTotalProgress && mTotalProgress > 0 && mCurProgress >= 0) {
            long left = mTotalProgress - mCurProgress;
            mBar.setString(getTime(left));
            mBar.resetColor();
            // This is the percent left, rounded down: total 300 and elapsed 60 give 240 left and
            // 80.
            mBar.setProgress((int)(left * 1.0 / mTotalProgress * 100));
        }
        else if(!isOver)
        {
            isOver = true;
            mBar.setString(getTime(-1));
            mBar.triggerEnd();
            mBar.setProgress(0);
            if(mTickOverListener != null){
                mTickOverListener.tickOver();
            }
        }
        
    }

    @Override
    public void onTick() {
        // After the overloads that take plain numbers, no item data is set, so the bar stays as
        // last drawn.
        if (mCircularItemData != null) {
            mCurProgress++;
            setTime();
        }
    }

    public void stop() {
        // The Ticker queues the removal and applies it after its next round of onTick calls, so
        // one more onTick may still arrive.
        mTick.removeListener(this);
    }

    public void start() {
        // The Ticker applies the addition after its next round of onTick calls, so the first
        // onTick comes one tick later.
        mTick.addListener(TimerProgressBarController.this);
    }
    
    public static interface TickOverListener {
    	/**
	     * Called once when the countdown reaches its end.
	     */
    	public void tickOver();
    }

}

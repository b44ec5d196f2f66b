/*
 * Shows a countdown in seconds in a TextView, driven by a shared Ticker. Each tick lowers the
 * remaining seconds, stores them on the QuoteCellData as a string and redraws a day, hour, minute
 * and second text. At zero the view is hidden and the TickOverListener is told once. UI changes
 * are made directly on the main thread and posted to the view from any other thread.
 */
package com.brivazo.uni.biz.util;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.widget.TickOverListener;
import com.brivazo.uni.user.data.sku.QuoteCellData;

import org.msgpack.annotation.NotNullable;

public class TimerTextViewController implements Ticker.TickListener {
    /**
     * 进度更新的Tick
     */
    private Ticker mTick;
    private TextView mTextView;
    private long remainTimeInSecond;
    private QuoteCellData quoteCellData;
    private boolean isOver = false;
    TickOverListener mTickOverListener;

    public TimerTextViewController(TextView textView, Ticker tick,@NotNullable QuoteCellData data) {
        mTextView = textView;
        mTick = tick;
        quoteCellData = data;
    }

    public void setTickOverListener(TickOverListener listener) {
        mTickOverListener = listener;
    }

    /**
     * setTime runs before isOver is cleared, so a zero or negative value given after the countdown
     * has ended does not notify again.
     */
    public void setProgress(long timeInSecond) {
        remainTimeInSecond = timeInSecond;
        setTime();
        isOver = false;
    }


    /**
     * Splits seconds into parts: 90061 gives 1 day, the 3661 left gives 1 hour, and the 61 left
     * gives 1 minute and 1 second. The two resource strings are joined with two spaces and must
     * take four format arguments, in the order day, hour, minute, second.
     */
    private String getTime(long time) {
        // 天
        long day = time / 3600 / 24;
        // 小时
        long hour = (time - day * 3600 * 24) / 3600;
        // 分钟
        long minute = (time - day * 3600 * 24 - hour * 3600) / 60;
        // 秒
        long second = time - day * 3600 * 24 - hour * 3600 - minute * 60;
        String ret = mTextView.getContext().getResources().getString(R.string.u_biz_before_ending) + "  " + mTextView.getContext().getString(R.string.u_biz_circular_left);
        ret = String.format(ret, day, hour, minute, second);
        return ret;
    }

    private void setTime() {
        // Every tick after zero lands here, and only the first one acts because isOver stays set.
        if (remainTimeInSecond <= 0) {
            // only notify the first time the countdown reaches zero
            if (isOver == false) {
                isOver = true;
                // this is in main thread
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    mTextView.setVisibility(View.GONE);
                    if (mTickOverListener != null) {
                        mTickOverListener.tickOver();
                    }
                } else {
                    mTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            mTextView.setVisibility(View.GONE);
                            if (mTickOverListener != null) {
                                mTickOverListener.tickOver();
                            }
                        }
                    });
                }
            }
        } else {
            // this is in main thread
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                mTextView.setText(getTime(remainTimeInSecond));
            } else {
                mTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        mTextView.setText(getTime(remainTimeInSecond));
                    }
                });
            }
        }

    }

    @Override
    public void onTick() {
        --remainTimeInSecond;
        quoteCellData.setRemainingTime(String.valueOf(remainTimeInSecond));
        setTime();
    }

    public void stop() {
        mTick.stopTick();
        mTick.removeListener(this);
    }

    /**
     * stop undoes both steps. pauseUI and resumeUI only detach and reattach this listener, so the
     * ticker keeps running for its other listeners while this countdown stays frozen.
     */
    public void start() {
        mTick.startTick();
        mTick.addListener(this);
    }

    public void pauseUI() {
        mTick.removeListener(this);
    }

    public void resumeUI() {
        mTick.addListener(this);
    }
}

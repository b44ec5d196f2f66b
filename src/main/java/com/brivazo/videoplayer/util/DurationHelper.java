/*
 * Adds up elapsed wall-clock time over start/end segments and reports the total in whole seconds.
 */
package com.brivazo.videoplayer.util;

public class DurationHelper {
    // 播放起始时间
    private long mStartPlay;
    // 播放结束时间
    private long mEndPlay;
    // 累计时长,ms
    private long mDuration;

    public DurationHelper() {
        mDuration = 0;
        mStartPlay = 0;
        mEndPlay = 0;
    }

    public void startRecordDuration() {
        mStartPlay = System.currentTimeMillis();
    }

    public void endRecordDuration() {
        if (mStartPlay != 0) {
            mEndPlay = System.currentTimeMillis();
            mDuration += mEndPlay - mStartPlay;
        }

        mStartPlay = 0;
        mEndPlay = 0;
    }

    /**
     * Folds in any running segment, then resets both the segment and the total, so each call
     * reports the time since the previous call; 2500 ms yields 2, and the leftover 500 ms is
     * discarded.
     */
    public long getDuration() {
        if (mStartPlay != 0) {
            mDuration += System.currentTimeMillis() - mStartPlay;
            mStartPlay = 0;
        }

        long ret = mDuration;
        mDuration = 0;
        // 秒
        return ret / 1000;
    }
}

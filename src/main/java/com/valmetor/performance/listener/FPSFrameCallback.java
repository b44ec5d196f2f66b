package com.valmetor.performance.listener;

import android.annotation.SuppressLint;
import android.view.Choreographer;

/**
 * Counts one activity's frames by how many vsync periods each took: slot 0 holds frames drawn in
 * one period (60 fps), slot 1 in two (30 fps), and so on; the last slot takes everything longer.
 */
@SuppressLint("NewApi")
public class FPSFrameCallback implements Choreographer.FrameCallback {
    private static final long FRAME_INTERVAL_NANOS = 16666667L;
    private static final int SLOTS = 10;

    private final String mName;
    private final int[] mFrames = new int[SLOTS];
    private long mLastFrameNanos;

    public FPSFrameCallback(String name) {
        mName = name;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (mLastFrameNanos != 0) {
            int periods = (int) Math.round((frameTimeNanos - mLastFrameNanos) / (double) FRAME_INTERVAL_NANOS);
            int slot = Math.min(Math.max(periods, 1), SLOTS) - 1;
            mFrames[slot]++;
        }
        mLastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public int[] getArray() {
        return mFrames;
    }

    public String getName() {
        return mName;
    }
}

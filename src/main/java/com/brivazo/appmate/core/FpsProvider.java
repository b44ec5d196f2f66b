/*
 * Measures frame rate by chaining Choreographer frame callbacks. Each frame counts itself and
 * re-posts the callback. Once more than a second has passed since the window began, it logs frames
 * per second through MGJAppMate under its provider name. start registers the provider, posts the
 * first callback and logs an initial 0.
 */
package com.brivazo.appmate.core;

import android.annotation.SuppressLint;
import android.view.Choreographer;

import com.brivazo.appmate.data.MGJAppMateLogItem;

import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class FpsProvider extends MGJAppMateProvider implements Choreographer.FrameCallback {
    private static FpsProvider ourInstance = new FpsProvider();
    /**
     * Start of the current measuring window in milliseconds; -1 means no frame has been seen yet,
     * so the first frame only sets it.
     */
    private double mLastCalTime;
    private final static long mInterval = 1000;
    private int mFrameCount;

    public static FpsProvider getInstance() {
        return ourInstance;
    }

    private FpsProvider() {
        super("fps", "fps");
        mLastCalTime = -1;
    }

    public void start() {
        MGJAppMate.getInstance().registerProvider(this);
        Choreographer.getInstance().postFrameCallback(this);
        MGJAppMateLogItem item = new MGJAppMateLogItem(getName(), 0.0F);
        MGJAppMate.getInstance().logWithlogItem(item);
    }

    private void doCalculateFrame(long frameTimeNanos) {
        long timeMillis = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
        if (mLastCalTime <= 0) {
            mLastCalTime = timeMillis;
        } else {
            mFrameCount++;
            double deltaTime = timeMillis - mLastCalTime;
            if (deltaTime > mInterval) {
                // For example, 62 frames over 1033 ms gives 62 / 1033 * 1000, about 60.02, which
                // is logged as 60; the window then restarts at this frame.
                float fps = (float) (mFrameCount / deltaTime * 1000);
                MGJAppMateLogItem logItem = new MGJAppMateLogItem(getName(), (int) fps);
                MGJAppMate.getInstance().logWithlogItem(logItem);
                mLastCalTime = timeMillis;
                mFrameCount = 0;
            }
        }
        // A posted frame callback fires only once, so without re-posting here measuring would stop
        // after a single frame.
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        doCalculateFrame(frameTimeNanos);
    }
}

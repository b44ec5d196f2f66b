/*
 * Pairs an activity with its FPS frame callback and a starting memory reading that callers set.
 */
package com.valmetor.performance.helper;

import android.app.Activity;

import com.valmetor.performance.listener.FPSFrameCallback;

import java.lang.ref.WeakReference;

public class PerformanceStack{
    /**
     * Held weakly so that this record does not keep the activity alive; getActivity returns null
     * once the activity has been collected.
     */
    private WeakReference<Activity> mActivity;
    private FPSFrameCallback frameCallback;//fps状态
    /**
     * Stays zero until setStartMemory is called.
     */
    private long startMemory;//开始使用时内存消耗

    public long getStartMemory() {
        return startMemory;
    }

    public void setStartMemory(long startMemory) {
        this.startMemory = startMemory;
    }

    public PerformanceStack(Activity mActivity, FPSFrameCallback frameCallback) {
        this.mActivity = new WeakReference<Activity>(mActivity);
        this.frameCallback = frameCallback;
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    public FPSFrameCallback getFrameCallback() {
        return frameCallback;
    }

    public void setFrameCallback(FPSFrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }
}

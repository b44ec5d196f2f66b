/*
 * Attaches the frame callback of the current PerformanceStack to the thread's Choreographer on
 * start and removes it on stop. If Choreographer.getInstance throws, for example on a thread
 * without a Looper, the field stays null. In that case start and stop do nothing, as they also do
 * before a stack is set.
 */
package com.valmetor.performance.helper.fpsmonitor;

import android.annotation.SuppressLint;
import android.view.Choreographer;

import com.valmetor.performance.helper.PerformanceStack;

/**
 * 功能描述：FPSHelper
 *
 */
@SuppressLint("NewApi")
public class FPSHelper {
    private PerformanceStack mPerformanceStack; //频率调用栈
    private Choreographer mChoreographer;

    public FPSHelper() {
        mChoreographer = null;
        try {
            mChoreographer = Choreographer.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置全局的 频率fps调用栈
    public void setPerformanceStack(PerformanceStack stack) {
        this.mPerformanceStack = stack;
    }

    public PerformanceStack getPerformanceStack() {
        return mPerformanceStack;
    }

    public void start() {
        if (mChoreographer == null || this.mPerformanceStack == null) {
            return;
        }
        mChoreographer.postFrameCallback(this.mPerformanceStack.getFrameCallback());
    }

    public void stop() {
        if (mChoreographer == null || this.mPerformanceStack == null) {
            return;
        }
        // The callback removed is the one from the stack set now, so replacing the stack after
        // start leaves the old callback posted.
        mChoreographer.removeFrameCallback(this.mPerformanceStack.getFrameCallback());
    }

}

/*
 * Declares the thread on which an event callback runs: the caller's own thread, the main thread,
 * or a background thread.
 */
package com.brivazo.poster.strategy;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * @describe:事件回调的线程策略枚举
 */
public enum ThreadModel {
    /**
     * 跟随调用方的线程
     */
    Origin,
    /**
     * 主线程
     */
    Main,
    /**
     * 后台线程
     */
    Background;

    ThreadModel() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}

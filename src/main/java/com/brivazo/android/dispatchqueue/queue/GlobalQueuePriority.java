/*
 * Each constant carries the Android thread priority its global queue's threads are set to; lower
 * values run more favorably.
 */
package com.brivazo.android.dispatchqueue.queue;

import android.os.Process;

/**
 * The priorities a global queue runs its threads at.
 */
public enum GlobalQueuePriority {
    HIGH(Process.THREAD_PRIORITY_DEFAULT),
    /**
     * Background priority made one step more favorable, so DEFAULT sits between HIGH and
     * BACK_GROUND.
     */
    DEFAULT(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE),
    BACK_GROUND(Process.THREAD_PRIORITY_BACKGROUND);

    private final int threadPriority;

    GlobalQueuePriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public int getThreadPriority() {
        return threadPriority;
    }
}

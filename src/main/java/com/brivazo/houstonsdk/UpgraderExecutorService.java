/*
 * A one-thread executor with an unbounded queue; submitMayBlock drops a task when a previous one
 * was accepted under 60 seconds earlier.
 */
package com.brivazo.houstonsdk;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 封容子线程池
 * 能阻赛的就阻赛
 */
public class UpgraderExecutorService extends ThreadPoolExecutor {
    public static int DEFAULT_THREAD_COUNT = 1;
    /**
     * Time of the last task accepted by submitMayBlock, in milliseconds; 0 means none yet. Plain
     * submit ignores it.
     */
    public long timeStamp = 0;

    // 容量单队
    UpgraderExecutorService() {
        super(DEFAULT_THREAD_COUNT, DEFAULT_THREAD_COUNT, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), new UpgraderThreadFactory());
    }

    public Future<?> submitMayBlock(Runnable runnable) {
        if (runnable == null) throw new NullPointerException();
        // Example: accepted at t=1000; a call at t=50000 returns null, while one at t=61000 is
        // queued and resets the stamp.
        long curTime = System.currentTimeMillis();
        // 1分钟内只提交一次
        if (timeStamp == 0 || curTime - timeStamp >= 60000) {
            timeStamp = System.currentTimeMillis();
            return submit(runnable);
        } else {
            return null;
        }
    }
}

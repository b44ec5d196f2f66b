/*
 * Runs background tasks on a single shared pool of two scheduler threads, built lazily on the
 * first getExecutor call and reused afterwards; execute submits a task at once and executeDelay
 * schedules it after the given number of milliseconds.
 */
package com.brivazo.mgjpfcommon.asyncapi;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetworkExecutor {
    private static ScheduledExecutorService sExecutor;

    public static ScheduledExecutorService getExecutor() {
        if (sExecutor == null) {
            sExecutor = createExecutor();
        }
        return sExecutor;
    }

    private static ScheduledExecutorService createExecutor() {
        return Executors.newScheduledThreadPool(2);
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static void executeDelay(long delayMillis, Runnable runnable) {
        getExecutor().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}

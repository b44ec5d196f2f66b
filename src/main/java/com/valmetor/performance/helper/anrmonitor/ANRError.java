package com.valmetor.performance.helper.anrmonitor;

/**
 * An ANR seen by ANRWatchDog; its stack trace is the main thread's at that moment.
 */
public class ANRError extends Error {

    ANRError(StackTraceElement[] mainThreadStack) {
        super("Application Not Responding");
        setStackTrace(mainThreadStack);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}

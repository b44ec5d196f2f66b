package com.brivazo.slf4j.android.logger;

import android.util.Log;

/**
 * The levels of the Android logger, each with the priority android.util.Log writes it under.
 */
public enum LogLevel {
    TRACE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}

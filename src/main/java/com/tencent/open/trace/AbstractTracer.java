/*
 * Base for log sinks: log checks an on/off switch and a bit mask of accepted levels, then hands
 * the entry to the subclass's write. Both are volatile, so changes made on one thread reach log
 * calls on other threads.
 */
package com.tencent.open.trace;

import com.brivazo.hotpatch.BreakPreverified;

public abstract class AbstractTracer {
    private volatile int level = TraceLevel.DEFAULT;
    private volatile boolean enabled = true;
    private LogFormatter formatter = LogFormatter.INSTANCE;

    public AbstractTracer() {
        this(TraceLevel.DEFAULT, true, LogFormatter.INSTANCE);
        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    public AbstractTracer(int level, boolean enable, LogFormatter formatter) {
        setLevel(level);
        setEnabled(enable);
        setFormatter(formatter);
    }

    public void log(int level, Thread thread, long timestamp, String tag, String message, Throwable error) {
        if (isEnabled()) {
            // Every bit of the entry's level must be set in the mask: with a mask of 28 (4|8|16),
            // level 8 passes since 28 & 8 is 8, while level 2 gives 0 and is dropped; a level of 0
            // always passes.
            if (TracerUtils.BitFlags.hasFlag(this.level, level)) {
                write(level, thread, timestamp, tag, message, error);
            }
        }
    }

    protected abstract void write(int level, Thread thread, long timestamp, String tag, String message, Throwable error);

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LogFormatter getFormatter() {
        return formatter;
    }

    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }
}

/*
 * Sends each accepted entry straight to Android's Log at the matching priority, passing the error
 * along. It ignores the thread, the timestamp and the formatter, and the shared INSTANCE uses the
 * default level mask.
 */
package com.tencent.open.trace;

import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

public final class LogcatAppender extends AbstractTracer {
    public static final LogcatAppender INSTANCE = new LogcatAppender();

    public LogcatAppender() {
        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    protected void write(int level, Thread thread, long timestamp, String tag, String message, Throwable error) {
        // Levels 32 and 16 both map to error; any value that is not one of the six single bits
        // prints nothing.
        switch (level) {
        case 32:
            Log.e(tag, message, error);
            break;
        case 16:
            Log.e(tag, message, error);
            break;
        case 8:
            Log.w(tag, message, error);
            break;
        case 4:
            Log.i(tag, message, error);
            break;
        case 2:
            Log.d(tag, message, error);
            break;
        case 1:
            Log.v(tag, message, error);
            break;
        default:
            break;
        }
    }
}

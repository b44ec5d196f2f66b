/*
 * Turns one log entry into a single text line made of a level letter, the local date and time with
 * milliseconds, the thread name, the tag and the message. When an error is given, its stack trace
 * follows.
 */
package com.tencent.open.trace;

import android.text.format.Time;
import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

public final class LogFormatter {
    public static final LogFormatter INSTANCE = new LogFormatter();

    public LogFormatter() {
        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    public String format(int level, Thread thread, long timestamp, String tag, String message, Throwable error) {
        // The Time object holds whole seconds only, so the milliseconds come from the remainder
        // and are padded to three digits: 7 becomes 007 and 45 becomes 045.
        long millis = timestamp % 1000;
        Time time = new Time();
        time.set(timestamp);

        // I/2014-01-01 10:10:10.123 [thread][tag] message

        StringBuilder sb = new StringBuilder();
        sb.append(levelName(level)).append('/').append(time.format("%Y-%m-%d %H:%M:%S")).append('.');
        if (millis < 10) {
            sb.append("00");
        } else if (millis < 100) {
            sb.append('0');
        }

        sb.append(millis).append(' ').append('[');

        if (thread == null) {
            // A null thread is shown as N/A.
            sb.append("N/A");
        } else {
            sb.append(thread.getName());
        }

        sb.append(']').append('[').append(tag).append(']').append(' ').append(message).append('\n');

        if (error != null) {
            sb.append("* Exception : \n");
            sb.append(Log.getStackTraceString(error)).append('\n');
        }

        return sb.toString();
    }

    public final String levelName(int level) {
        // Only the single level bits 1 to 32 have letters; any other value, including combined
        // bits such as 3, gives a dash.
        String result = "-";
        switch (level) {
        case 1:
            result = "V";
            break;
        case 2:
            result = "D";
            break;
        case 4:
            result = "I";
            break;
        case 8:
            result = "W";
            break;
        case 16:
            result = "E";
            break;
        case 32:
            result = "A";
            break;
        default:
            break;
        }
        return result;
    }
}

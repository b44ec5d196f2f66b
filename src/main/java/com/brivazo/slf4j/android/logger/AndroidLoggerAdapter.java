/*
 * Adapts a named logger to android.util.Log. Each level method either passes its message straight
 * to log or, in the varargs form, runs it through the slf4j MessageFormatter first. log drops the
 * call unless the level reaches the shared threshold. The tag and the threshold are static
 * volatile fields, so changing them affects every instance at once, including ones already handed
 * out.
 */
package com.brivazo.slf4j.android.logger;

import android.util.Log;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * Writes a named logger to android.util.Log. The tag and the lowest level written are shared by
 * every logger; the logger's name goes in front of each message.
 */
public class AndroidLoggerAdapter implements Logger {

    /**
     * Volatile so that a change made on one thread is seen by loggers on other threads without
     * locking.
     */
    private static volatile String sLogTag = "Slf4jAndroid";
    private static volatile LogLevel sLogLevel = LogLevel.INFO;

    private final String name;

    AndroidLoggerAdapter(String name) {
        this.name = name;
    }

    public static void setLogTag(String tag) {
        sLogTag = tag;
    }

    public static String getLogTag() {
        return sLogTag;
    }

    public static void setLogLevel(LogLevel level) {
        sLogLevel = level;
    }

    public static LogLevel getLogLevel() {
        return sLogLevel;
    }

    @Override
    public String getName() {
        return name;
    }

    private static boolean isEnabled(LogLevel level) {
        // Compares enum ordinals, so it relies on LogLevel declaring TRACE through ERROR in rising
        // order. With the default INFO threshold, TRACE (0) and DEBUG (1) fail and INFO (2)
        // passes.
        return level.ordinal() >= sLogLevel.ordinal();
    }

    private void log(LogLevel level, String msg, Throwable t) {
        if (!isEnabled(level)) {
            return;
        }
        // The tag is shared, so the logger name in brackets is what tells messages from different
        // loggers apart.
        String text = "[" + name + "] " + msg;
        if (t != null) {
            // The stack trace goes on its own lines after the message, in the same println call.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        // println takes the android priority stored on the LogLevel, so TRACE is written as
        // VERBOSE.
        Log.println(level.getPriority(), sLogTag, text);
    }

    private void format(LogLevel level, String format, Object... arguments) {
        // Checking the level before formatting skips the cost of arrayFormat for disabled levels.
        if (!isEnabled(level)) {
            return;
        }
        // The formatter can pick a trailing Throwable out of the arguments; it then reaches log
        // and is printed with its stack trace.
        FormattingTuple tuple = MessageFormatter.arrayFormat(format, arguments);
        log(level, tuple.getMessage(), tuple.getThrowable());
    }

    @Override
    public boolean isTraceEnabled() {
        return isEnabled(LogLevel.TRACE);
    }

    @Override
    public void trace(String msg) {
        log(LogLevel.TRACE, msg, null);
    }

    @Override
    public void trace(String format, Object... arguments) {
        format(LogLevel.TRACE, format, arguments);
    }

    @Override
    public void trace(String msg, Throwable t) {
        log(LogLevel.TRACE, msg, t);
    }

    @Override
    public boolean isDebugEnabled() {
        return isEnabled(LogLevel.DEBUG);
    }

    @Override
    public void debug(String msg) {
        log(LogLevel.DEBUG, msg, null);
    }

    @Override
    public void debug(String format, Object... arguments) {
        format(LogLevel.DEBUG, format, arguments);
    }

    @Override
    public void debug(String msg, Throwable t) {
        log(LogLevel.DEBUG, msg, t);
    }

    @Override
    public boolean isInfoEnabled() {
        return isEnabled(LogLevel.INFO);
    }

    @Override
    public void info(String msg) {
        log(LogLevel.INFO, msg, null);
    }

    @Override
    public void info(String format, Object... arguments) {
        format(LogLevel.INFO, format, arguments);
    }

    @Override
    public void info(String msg, Throwable t) {
        log(LogLevel.INFO, msg, t);
    }

    @Override
    public boolean isWarnEnabled() {
        return isEnabled(LogLevel.WARN);
    }

    @Override
    public void warn(String msg) {
        log(LogLevel.WARN, msg, null);
    }

    @Override
    public void warn(String format, Object... arguments) {
        format(LogLevel.WARN, format, arguments);
    }

    @Override
    public void warn(String msg, Throwable t) {
        log(LogLevel.WARN, msg, t);
    }

    @Override
    public boolean isErrorEnabled() {
        return isEnabled(LogLevel.ERROR);
    }

    @Override
    public void error(String msg) {
        log(LogLevel.ERROR, msg, null);
    }

    @Override
    public void error(String format, Object... arguments) {
        format(LogLevel.ERROR, format, arguments);
    }

    @Override
    public void error(String msg, Throwable t) {
        log(LogLevel.ERROR, msg, t);
    }
}

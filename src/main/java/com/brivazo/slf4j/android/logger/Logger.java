package com.brivazo.slf4j.android.logger;

/**
 * A named logger. Formats take "{}" placeholders; a Throwable given as the last argument is
 * logged with its stack trace.
 */
public interface Logger {

    String getName();

    boolean isTraceEnabled();

    void trace(String msg);

    void trace(String format, Object... arguments);

    void trace(String msg, Throwable t);

    boolean isDebugEnabled();

    void debug(String msg);

    void debug(String format, Object... arguments);

    void debug(String msg, Throwable t);

    boolean isInfoEnabled();

    void info(String msg);

    void info(String format, Object... arguments);

    void info(String msg, Throwable t);

    boolean isWarnEnabled();

    void warn(String msg);

    void warn(String format, Object... arguments);

    void warn(String msg, Throwable t);

    boolean isErrorEnabled();

    void error(String msg);

    void error(String format, Object... arguments);

    void error(String msg, Throwable t);
}

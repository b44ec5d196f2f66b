/*
 * Implements Logger as a do-nothing logger. Every isXxxEnabled method returns false and every
 * level method has an empty body. Callers that check the flags therefore skip building messages,
 * and calls that don't check are simply dropped.
 */
package com.brivazo.slf4j.android.logger;

/**
 * A logger that is never enabled and writes nothing.
 */
public class NOPLogger implements Logger {

    /**
     * Holds no state, so all instances behave the same.
     */
    public NOPLogger() {
    }

    @Override
    public String getName() {
        // A fixed name shared by every instance, unlike AndroidLoggerAdapter, whose name comes
        // from the caller.
        return "NOP";
    }

    @Override
    public boolean isTraceEnabled() {
        return false;
    }

    @Override
    public void trace(String msg) {
    }

    @Override
    public void trace(String format, Object... arguments) {
    }

    @Override
    public void trace(String msg, Throwable t) {
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void debug(String msg) {
    }

    @Override
    public void debug(String format, Object... arguments) {
    }

    @Override
    public void debug(String msg, Throwable t) {
    }

    @Override
    public boolean isInfoEnabled() {
        return false;
    }

    @Override
    public void info(String msg) {
    }

    @Override
    public void info(String format, Object... arguments) {
    }

    @Override
    public void info(String msg, Throwable t) {
    }

    @Override
    public boolean isWarnEnabled() {
        return false;
    }

    @Override
    public void warn(String msg) {
    }

    @Override
    public void warn(String format, Object... arguments) {
    }

    @Override
    public void warn(String msg, Throwable t) {
    }

    @Override
    public boolean isErrorEnabled() {
        return false;
    }

    @Override
    public void error(String msg) {
    }

    @Override
    public void error(String format, Object... arguments) {
    }

    @Override
    public void error(String msg, Throwable t) {
    }
}

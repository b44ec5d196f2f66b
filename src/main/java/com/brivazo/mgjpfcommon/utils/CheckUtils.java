package com.brivazo.mgjpfcommon.utils;

/**
 * Assertions of the pay SDK: a failed one throws in debug builds and is only logged in release
 * builds.
 */
public class CheckUtils {

    public static void checkAssert(boolean condition, String msg) {
        if (!condition) {
            throwExceptionIfDebug(new IllegalStateException(msg));
        }
    }

    public static void throwExceptionIfDebug(RuntimeException e) {
        if (DebugUtils.isDebug()) {
            throw e;
        }
        LogUtils.logStackTrace(e);
    }

    public static void throwExceptionIfDebug(Throwable e) {
        throwExceptionIfDebug(e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e));
    }
}

/*
 * Holds a process-wide debug switch that decides whether reported runtime exceptions are rethrown
 * or dropped.
 */
package com.brivazo.mgjpaysdk.util;

import com.brivazo.hotpatch.BreakPreverified;

import javax.inject.Inject;

public class CheckUtils {

    private static boolean isDebug = false;

    @Inject
    public CheckUtils() {
        // for dagger
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public static void throwExceptionIfDebug(RuntimeException e) {
        // With debug off, or with e null, the call returns normally and the exception is
        // discarded.
        if (isDebug && e != null) {
            throw e;
        }
    }

    /**
     * The switch is static, so one call changes the behaviour for every caller in the process.
     */
    public static void setDebug(boolean b) {
        isDebug = b;
    }

}

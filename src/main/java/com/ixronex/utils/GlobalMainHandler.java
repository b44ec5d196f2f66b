/*
 * Static get() returns whatever MGSingleInstance.ofHandler() returns; the class adds no logic of
 * its own beyond that delegation.
 */
package com.ixronex.utils;

import android.os.Handler;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Use {@link MGSingleInstance#ofHandler()}
 */
@Deprecated
public class GlobalMainHandler {
    private static Handler sHandler;

    public GlobalMainHandler() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static Handler get() {
        return MGSingleInstance.ofHandler();
    }
}

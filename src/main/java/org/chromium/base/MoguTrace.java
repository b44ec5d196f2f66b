/*
 * Forwards trace calls made from native code to Java delegates held in two public static fields:
 * event() goes to the event delegate and addSize() goes to the net delegate. Each setup method
 * replaces the stored delegate. Until a delegate is set, or after it is set to null, the matching
 * call is silently dropped.
 */
package org.chromium.base;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * This class provides mogu Trace functionality to native code.
 */
@JNINamespace("base::android")
public class MoguTrace {

    public static MoguEventTraceDelegate eventTraceDelegate = null;
    public static MoguNetTraceDelegate netTraceDelegate = null;

    public MoguTrace() {
        try {
            Class c = BreakPreverified.class;
        } catch (Throwable ignored) {
        }
    }

    public static void setupDelegate(final MoguTraceDelegate delegate) {

    }

    public static void setupEventTraceDelegate(final MoguEventTraceDelegate delegate) {
        MoguTrace.eventTraceDelegate = delegate;
    }

    public static void setupNetTraceDelegate(final MoguNetTraceDelegate delegate) {
        MoguTrace.netTraceDelegate = delegate;
    }

    @CalledByNative
    public static void event(String category, String name, String args) {
        if (eventTraceDelegate != null) {
            eventTraceDelegate.event(category, name, args);
        }
    }

    /**
     * type and size are passed through unchanged, so their meaning is decided by the net delegate.
     */
    @CalledByNative
    public static void addSize(int type, int size) {
        if (netTraceDelegate != null) {
            netTraceDelegate.addSize(type, size);
        }
    }
}

/*
 * Holds three public long fields for a start time and two step times, reached through one static
 * instance that any caller can read or write.
 */
package com.brivazo.uni.util;

import com.brivazo.hotpatch.BreakPreverified;

public class PerformaceCollector {

    public long startTime;

    public long stepOneTime;

    public long stepTwoTime;

    public static PerformaceCollector instance = new PerformaceCollector();

    public PerformaceCollector() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

}

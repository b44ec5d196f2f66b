/*
 * Declares an ID holder with no constants, only a constructor whose guarded block never runs.
 */
package com.brivazo.unievent;

import com.brivazo.hotpatch.BreakPreverified;

public class AppPageID {
    public AppPageID() {
        // hotpatch preverify marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}

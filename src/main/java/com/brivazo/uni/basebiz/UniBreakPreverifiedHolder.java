/*
 * A class whose constructor only names BreakPreverified.class inside a branch that never runs, so
 * constructing it does nothing at run time.
 */
package com.brivazo.uni.basebiz;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Placeholder class whose constructor only references BreakPreverified.
 */
public class UniBreakPreverifiedHolder {
    public UniBreakPreverifiedHolder() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}

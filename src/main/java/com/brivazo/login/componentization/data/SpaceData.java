/*
 * Carries one public int, size, that callers read and write directly; nothing checks its range.
 */
package com.brivazo.login.componentization.data;

import com.brivazo.hotpatch.BreakPreverified;

public class SpaceData {
    public int size;

    public SpaceData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}

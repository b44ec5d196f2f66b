/*
 * Carries one public flag, hidden, that callers read and write directly; it is false until set.
 */
package com.brivazo.login.componentization.data;

import com.brivazo.hotpatch.BreakPreverified;

public class VerifyImageData {
    public boolean hidden;

    public VerifyImageData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}

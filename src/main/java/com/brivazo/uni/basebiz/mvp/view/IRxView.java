/*
 * Holds no state or behaviour; the conditional block in its constructor never runs, because
 * Boolean.FALSE unboxes to false.
 */
package com.brivazo.uni.basebiz.mvp.view;

import com.brivazo.hotpatch.BreakPreverified;

public class IRxView {
    public IRxView() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }
}

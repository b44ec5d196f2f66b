/*
 * Has no fields or methods. Its only member is a no-argument constructor that does nothing at run
 * time.
 */
package com.brivazo.uni.basebiz.network.framework;

import com.brivazo.hotpatch.BreakPreverified;

public class Initializer {

    public Initializer() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> cls = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }
}

/*
 * Holds isDebug, a static flag that anyone can change and that starts as false.
 */
package com.brivazo.leakcatcher.lib;

import com.brivazo.hotpatch.BreakPreverified;

public class Config {
    public static boolean isDebug = false;

    public Config() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

}

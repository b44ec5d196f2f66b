/*
 * Holds a process-wide switch for click hooking, which takes effect only when a particular class
 * can be loaded.
 */
package com.brivazo.vegetaglass;

import com.brivazo.hotpatch.BreakPreverified;

public class ClickHookConfig {
    private static boolean enableClicked = true;

    public ClickHookConfig() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns false only when the flag is cleared and com.brivazo.floatpagedata.FloatPageManager
     * loads. If that class is absent, setEnableClicked(false) has no effect and the result stays
     * true.
     */
    public static boolean isEnableClicked() {
        if (!enableClicked) {
            try {
                Class c = Class.forName("com.brivazo.floatpagedata.FloatPageManager");
                // Class.forName never returns null, so reaching this line always yields false.
                return c != null ? false : true;
            } catch (ClassNotFoundException e) {
            }
        }
        return true;
    }

    public static void setEnableClicked(boolean enableClicked) {
        ClickHookConfig.enableClicked = enableClicked;
    }
}

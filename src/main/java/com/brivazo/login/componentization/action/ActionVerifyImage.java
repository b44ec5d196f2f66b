/*
 * Wraps one public boolean, downgrade, set from the constructor argument and writable afterwards.
 */
package com.brivazo.login.componentization.action;

import com.brivazo.hotpatch.BreakPreverified;

public class ActionVerifyImage {
    public boolean downgrade;

    public ActionVerifyImage(boolean downgrade) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.downgrade = downgrade;
    }
}

/*
 * Holds no fields, so an instance conveys nothing beyond its type.
 */
package com.brivazo.login.componentization.action;

import com.brivazo.hotpatch.BreakPreverified;

public class ActionLogin {
    public ActionLogin() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}

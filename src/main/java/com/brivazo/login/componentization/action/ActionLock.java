/*
 * Wraps one public boolean, lock, set by the constructor and writable afterwards because the field
 * is public.
 */
package com.brivazo.login.componentization.action;

import com.brivazo.hotpatch.BreakPreverified;

public class ActionLock {
    public boolean lock;

    public ActionLock(boolean locked) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        lock = locked;
    }
}

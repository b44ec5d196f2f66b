/*
 * Bundles a public show flag with a message string; the constructor sets both fields directly,
 * with no check on msg.
 */
package com.brivazo.login.componentization.action;

import com.brivazo.hotpatch.BreakPreverified;

public class ActionNoLoginStatus {
    public boolean show;

    public String msg;

    public ActionNoLoginStatus(boolean show, String msg) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.show = show;
        this.msg = msg;
    }
}

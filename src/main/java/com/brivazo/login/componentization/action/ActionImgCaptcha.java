/*
 * Pairs an image captcha key with its code in one mutable object, so both values travel together.
 * The constructor sets both, and each setter replaces one without touching the other. Nothing is
 * checked, so either value may be null.
 */
package com.brivazo.login.componentization.action;

import com.brivazo.hotpatch.BreakPreverified;

public class ActionImgCaptcha {
    private String captkey;

    private String captcode;

    public ActionImgCaptcha(String key, String code) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        captkey = key;
        captcode = code;
    }

    public String getCaptkey() {
        return captkey;
    }

    public String getCaptcode() {
        return captcode;
    }

    public void setCaptcode(String captcode) {
        this.captcode = captcode;
    }

    public void setCaptkey(String captkey) {
        this.captkey = captkey;
    }
}

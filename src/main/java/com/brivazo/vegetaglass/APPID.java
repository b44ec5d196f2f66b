/*
 * Declares four app identifier constants, one per client name: iPhone, Android, iPad and
 * iPhoneTop.
 */
package com.brivazo.vegetaglass;

import com.brivazo.hotpatch.BreakPreverified;

public enum APPID {
    iPhone,
    Android,
    iPad,
    iPhoneTop;

    private APPID() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }
}

package com.brivazo.remote.photo;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Class containing android resource declarations.
 */
public final class R {
    public R() {
        if (Boolean.FALSE) {
            try {
                Class<?> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }

    }

    /**
     * Class containing android string resource declarations
     */
    public static final class string {
        public string() {
            if (Boolean.FALSE) {
                try {
                    Class<?> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }

        }

        public static final int app_name = 0x7f080021;
    }

    public static final class style {
        public style() {
            if (Boolean.FALSE) {
                try {
                    Class<?> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }

        }

        public static final int TransparentDialog = 0x7f0b019d;
    }

}

package com.brivazo.android.easycache.service;

import com.brivazo.hotpatch.BreakPreverified;

public final class R {

    public R() {
        if (Boolean.FALSE) {
            try {
                Class clazz = BreakPreverified.class;

            } catch (Throwable e) {

            }
        }

    }


    public static final class string {
        public static int app_name = 0x7f020000;

        public string() {
            if (Boolean.FALSE) {
                try {
                    Class clazz = BreakPreverified.class;

                } catch (Throwable e) {

                }
            }

        }
    }

    public static final class attr {
        public attr() {
            if (Boolean.FALSE) {
                try {
                    Class clazz = BreakPreverified.class;

                } catch (Throwable e) {

                }
            }

        }
    }
}

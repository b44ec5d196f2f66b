package com.brivazo.msh;

import com.brivazo.hotpatch.BreakPreverified;

public final class R {

    public R() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static final class string {
        public static final int app_name = 2131230753;

        public string() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

}

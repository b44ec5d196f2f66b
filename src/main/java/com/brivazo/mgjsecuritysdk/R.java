package com.brivazo.mgjsecuritysdk;

import com.brivazo.hotpatch.BreakPreverified;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            try {
                Class c = BreakPreverified.class;
            } catch (Throwable e) {
                ;
            }

        }
    }

    public static final class styleable {
        public static final int[] MGJToastStyle = new int[]{16842754, 16842901, 16842904, 16842964};
        public static final int MGJToastStyle_android_background = 3;
        public static final int MGJToastStyle_android_textColor = 2;
        public static final int[] MGJToastTheme = new int[]{2130772411};
        public static final int MGJToastTheme_mgjToastStyle = 0;

        public styleable() {
            if (Boolean.FALSE) {
                try {
                    Class c = BreakPreverified.class;
                } catch (Throwable e) {
                    ;
                }

            }
        }
    }

    public static final class style {
        public static final int MGJToastStyleDefault = 2131427597;
        public static final int MGJToastThemeDefault = 2131427598;

        public style() {
            if (Boolean.FALSE) {
                try {
                    Class c = BreakPreverified.class;
                } catch (Throwable e) {
                    ;
                }

            }
        }
    }

    public static final class string {
        public static final int app_name = 2131230753;
        public static final int net_err = 2131231431;
        public static final int net_err_xd = 2131231432;
        public static final int server_err = 2131231880;
        public static final int token_err = 2131232000;

        public string() {
            if (Boolean.FALSE) {
                try {
                    Class c = BreakPreverified.class;
                } catch (Throwable e) {
                    ;
                }

            }
        }
    }

    public static final class drawable {
        public static final int toast_bg = 2130838023;

        public drawable() {
            if (Boolean.FALSE) {
                try {
                    Class c = BreakPreverified.class;
                } catch (Throwable e) {
                    ;
                }

            }
        }
    }

    public static final class attr {
        public static final int mgjToastStyle = 2130772411;

        public attr() {
            if (Boolean.FALSE) {
                try {
                    Class c = BreakPreverified.class;
                } catch (Throwable e) {
                    ;
                }

            }
        }
    }
}

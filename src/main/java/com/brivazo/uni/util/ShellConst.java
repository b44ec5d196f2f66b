/*
 * Groups fixed settings for two social sign-in services as compile-time String constants in the
 * inner classes Weixin and Weibo. Callers read them as ShellConst.Weixin.APP_ID and so on, without
 * creating any instance.
 */
package com.brivazo.uni.util;

import com.brivazo.hotpatch.BreakPreverified;

public class ShellConst {

    public ShellConst() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Weixin is a non-static inner class, so constructing one needs a ShellConst instance. Its
     * compile-time constant can still be read without one, and Weibo works the same way.
     */
    public class Weixin {
        public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

        public Weixin() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public class Weibo {
        /**
         * 微博回调页
         */
        public static final String REDIRECT_URL = "http://www.app.example";

        public static final String SCOPE = "";

        /**
         * 微博授权key
         */
        public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

        public Weibo() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

}

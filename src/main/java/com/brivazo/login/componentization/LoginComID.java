/*
 * Gathers the string keys of login screen components in one place, so code that builds or looks up
 * components shares the same identifiers. Each constant is a fixed key, and the class holds no
 * state.
 */
package com.brivazo.login.componentization;

import com.brivazo.hotpatch.BreakPreverified;

public class LoginComID {
    public static final String LOGIN_ACCOUNT_LOGIN_NAV_BAR = "loginNavBar";
    public static final String LOGIN_LARGE_BUTTON = "loginLargeButton";
    public static final String LOGIN_BUTTON_GROUP = "loginButtonGroup";
    public static final String LOGIN_INPUT = "loginInput";
    public static final String LOGIN_THIRD_AUTH_GROUP = "loginAuthView";
    public static final String LOGIN_VERIFY_IMAGE = "loginVerifyImage";
    public static final String LOGIN_FORBIDDEN_VIEW = "loginForbiddenView";
    public static final String LOGIN_SPACE = "loginSpaceView";

    public LoginComID() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}

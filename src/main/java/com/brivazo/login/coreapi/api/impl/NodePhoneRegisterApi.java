/*
 * Maps registration-related steps to remote operation names under the longer prefix
 * mwp.apollo.nyx. Every name differs from those in DefaultPhoneRegisterApi, even where the path
 * after the prefix matches. Besides the code, continue, confirm and password steps, it covers
 * fetching a sign and getting, setting or skipping user info. Each getter returns a new
 * two-element array of name and fixed second string. getInstance returns the concrete
 * NodePhoneRegisterApi type, not its abstract parent.
 */
package com.brivazo.login.coreapi.api.impl;

import com.brivazo.login.coreapi.api.AbsNodePhoneRegisterApi;

public class NodePhoneRegisterApi extends AbsNodePhoneRegisterApi {
    /**
     * Adds a nyx segment to the prefix the sibling classes use. Every name below inherits it.
     */
    private static final String MOUDLE_PREFIX = "mwp.apollo.nyx.";

    private static final String REGISTER_CHECK_CODE = MOUDLE_PREFIX + "mobile.checkBindCode";
    private static final String REGISTER_GET_CODE = MOUDLE_PREFIX + "mobile.getBindCode";
    private static final String REGISTER_CONTINUE = MOUDLE_PREFIX + "mobile.confirmContinue";
    private static final String REGISTER_CONFIRM = MOUDLE_PREFIX + "mobile.confirmBind";
    private static final String REGISTER_SET_PWD = MOUDLE_PREFIX + "password.setPassword";

    private static final String REGISTER_GET_USERINFO = MOUDLE_PREFIX + "profile.getUserInfo";
    private static final String REGISTER_SET_USERINFO = MOUDLE_PREFIX + "profile.setUserInfo";
    private static final String REGISTER_SKIP_SETUSERINFO = MOUDLE_PREFIX + "profile.skipSetUserInfo";

    private static final String REGISTER_GET_SIGN = MOUDLE_PREFIX + "sign.getSign";

    private static final String THIRD_GET_CODE = MOUDLE_PREFIX + "third.getCode";
    private static final String THIRD_CHECK_CODE = MOUDLE_PREFIX + "third.checkCode";
    private static final String THIRD_CONTINUE = MOUDLE_PREFIX + "third.confirmContinue";
    private static final String THIRD_CONFIRM = MOUDLE_PREFIX + "third.confirmUnbind";

    private static final String BIND_PHONE_CHECK_CODE = "https://www.shop.example/nmapi/user/v1/setting/checkcode";
    private static final String BIND_PHONE_SMS = "https://www.shop.example/nmapi/user/v1/setting/getcode";
    private static final String HTTPS_BASE_URL = "https://www.shop.example";

    /**
     * Volatile and typed as the concrete class, so getInstance needs no cast to return it.
     */
    private static volatile NodePhoneRegisterApi sInstance;

    public static NodePhoneRegisterApi getInstance() {
        if (sInstance == null) {
            // Double-checked under the class lock, so concurrent first callers share one instance.
            synchronized (NodePhoneRegisterApi.class) {
                if (sInstance == null)
                    sInstance = new NodePhoneRegisterApi();
            }
        }

        return sInstance;
    }

    @Override
    public String[] virifyCapthcaApi() {
        String[] strings = new String[2];
        // Same method as in DefaultPhoneRegisterApi, but here it returns mobile.checkBindCode
        // rather than a register name.
        strings[0] = REGISTER_CHECK_CODE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getRegisterCaptchaApi() {
        String[] strings = new String[2];
        strings[0] = REGISTER_GET_CODE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] confirmContinueRegisterApi() {
        String[] strings = new String[2];
        strings[0] = REGISTER_CONTINUE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] confirmUnbindRegisterApi() {
        String[] strings = new String[2];
        // Despite the method name, the string returned ends in confirmBind.
        strings[0] = REGISTER_CONFIRM;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] setPasswordApi() {
        String[] strings = new String[2];
        // Returns password.setPassword, a separate operation, not the register call the default
        // class uses.
        strings[0] = REGISTER_SET_PWD;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getSignApi() {
        String[] strings = new String[2];
        // getSignApi and the three profile getters below have no counterpart in
        // DefaultPhoneRegisterApi.
        strings[0] = REGISTER_GET_SIGN;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getUserInfoApi() {
        String[] strings = new String[2];
        strings[0] = REGISTER_GET_USERINFO;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] setUserInfoApi() {
        String[] strings = new String[2];
        strings[0] = REGISTER_SET_USERINFO;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] skipSetUserInfoApi() {
        String[] strings = new String[2];
        // Skipping user info has its own name, apart from setUserInfo, so the skip is a separate
        // request.
        strings[0] = REGISTER_SKIP_SETUSERINFO;
        strings[1] = "1";
        return strings;
    }
}

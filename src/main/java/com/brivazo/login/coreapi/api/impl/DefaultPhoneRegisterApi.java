/*
 * Maps the phone registration steps and the third-party bind-by-SMS steps to remote operation
 * names, each in a two-element array with a fixed second string. Registration names sit under
 * register and third-party ones under third, both built from MOUDLE_PREFIX. Two methods instead
 * return complete URLs for getting and checking a code when binding a phone. One shared instance
 * comes from getInstance, and every getter allocates a new array.
 */
package com.brivazo.login.coreapi.api.impl;

import com.brivazo.login.coreapi.api.AbsPhoneRegisterApi;

public class DefaultPhoneRegisterApi extends AbsPhoneRegisterApi {
    private static final String MOUDLE_PREFIX = "mwp.apollo.";

    private static final String REGISTER_CHECK_CODE = MOUDLE_PREFIX + "register.checkRegisterSms";
    private static final String REGISTER_GET_CODE = MOUDLE_PREFIX + "register.getRegisterSms";
    private static final String REGISTER_CONTINUE = MOUDLE_PREFIX + "register.confirmContinue";
    private static final String REGISTER_CONFIRM = MOUDLE_PREFIX + "register.confirmUnbind";
    private static final String REGISTER_SET_PWD = MOUDLE_PREFIX + "register.doRegister";

    private static final String THIRD_GET_CODE = MOUDLE_PREFIX + "third.getCode";
    private static final String THIRD_CHECK_CODE = MOUDLE_PREFIX + "third.checkCode";
    private static final String THIRD_CONTINUE = MOUDLE_PREFIX + "third.confirmContinue";
    private static final String THIRD_CONFIRM = MOUDLE_PREFIX + "third.confirmUnbind";

    /**
     * Full addresses, not operation names. bindPhoneUrl returns the check-code one and
     * getBindPhoneCaptchaUrl the get-code one.
     */
    private static final String BIND_PHONE_CHECK_CODE = "https://www.shop.example/nmapi/user/v1/setting/checkcode";
    private static final String BIND_PHONE_SMS = "https://www.shop.example/nmapi/user/v1/setting/getcode";
    private static final String HTTPS_BASE_URL = "https://www.shop.example";

    /**
     * Volatile so the instance published by getInstance is seen fully built by any thread.
     */
    private static volatile AbsPhoneRegisterApi sInstance;

    /**
     * Locks only while the instance is still null; the repeated check inside the lock keeps it to
     * one instance.
     */
    public static AbsPhoneRegisterApi getInstance() {
        if (sInstance == null) {
            synchronized (DefaultPhoneRegisterApi.class) {
                if (sInstance == null)
                    sInstance = new DefaultPhoneRegisterApi();
            }
        }

        return sInstance;
    }

    @Override
    public String[] virifyCapthcaApi() {
        String[] strings = new String[2];
        // The verify step returns register.checkRegisterSms, the check that follows
        // getRegisterCaptchaApi.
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
        strings[0] = REGISTER_CONFIRM;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] setPasswordApi() {
        String[] strings = new String[2];
        // setPasswordApi is paired with the register.doRegister name, so this password step uses
        // the register call.
        strings[0] = REGISTER_SET_PWD;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getThirdBindCapthcaApi() {
        String[] strings = new String[2];
        strings[0] = THIRD_GET_CODE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] bindApi() {
        String[] strings = new String[2];
        // bindApi returns the third.checkCode name; no separate bind operation name appears in
        // this class.
        strings[0] = THIRD_CHECK_CODE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] confirmContinueThirdBindApi() {
        String[] strings = new String[2];
        strings[0] = THIRD_CONTINUE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] confirmUnbindThirdBindApi() {
        String[] strings = new String[2];
        strings[0] = THIRD_CONFIRM;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String bindPhoneUrl() {
        return BIND_PHONE_CHECK_CODE;
    }

    @Override
    public String getBindPhoneCaptchaUrl() {
        return BIND_PHONE_SMS;
    }
}

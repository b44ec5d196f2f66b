/*
 * Maps each step of the login flow to a remote operation name paired with a fixed second string.
 * The steps are password login and its configuration, verification problems, logout, SMS-code
 * login, sign refresh, mobile binding during login and QR-code confirmation. Every name is
 * MOUDLE_PREFIX plus a dotted path. Callers take the shared instance from getInstance and then
 * call the getter for the step they need. Each getter allocates a new two-element array, so no
 * returned array is shared between calls.
 */
package com.brivazo.login.coreapi.api.impl;

import com.brivazo.login.coreapi.api.AbsLoginApi;

public class DefaultLoginApi extends AbsLoginApi {
    /**
     * Leading segment of every operation name in this class. Each sibling API class declares its
     * own copy, so changing it here renames only the calls below.
     */
    private static final String MOUDLE_PREFIX = "mwp.apollo.";

    private static final String LOGIN = MOUDLE_PREFIX + "login.login";
    private static final String LOGIN_CONFIG = MOUDLE_PREFIX + "validate.loginconfig";
    private static final String CHECK_VERIFY_PROBLEM = MOUDLE_PREFIX + "validate.problem.check";
    private static final String GET_VERIFY_PROBLEM = MOUDLE_PREFIX + "validate.problem.get";
    private static final String DOUBLE_CHECK = MOUDLE_PREFIX + "security.doublecheck";
    private static final String LOGOUT = MOUDLE_PREFIX + "login.logout";
    private static final String FREE_LOGIN_GET_CODE = MOUDLE_PREFIX + "login.getcode";
    private static final String FREE_LOGIN_CHECK_CODE = MOUDLE_PREFIX + "login.checkcode";
    private static final String REFRESH_SIGN = MOUDLE_PREFIX + "login.refreshsign";
    /**
     * These four names sit under login.bindMobile, apart from the profile.mobile names used by
     * DefaultMobileMgrApi, so the two sets must not be swapped.
     */
    private static final String GET_LOGIN_BIND_MOBILE_SMS = MOUDLE_PREFIX + "login.bindMobile.getCode";
    private static final String CONFIRM_CONTINUE_LOGIN_BIND_MOBILE = MOUDLE_PREFIX + "login.bindMobile.confirmContinue";
    private static final String CHECK_LOGIN_BIND_MOBILE_SMS = MOUDLE_PREFIX + "login.bindMobile.checkCode";
    private static final String CONFIRM_LOGIN_BIND_MOBILE = MOUDLE_PREFIX + "login.bindMobile.confirmUnbind";
    private static final String QR_LOGIN_CONFIRM = MOUDLE_PREFIX + "login.scanCodeLogin.qrLoginConfirm";
    private static final String QR_LOGIN_GET_CONFIRM_PROBLEM = MOUDLE_PREFIX + "login.scanCodeLogin.getConfirmProblem";
    private static final String QR_LOGIN_CHECK_CONFIRM_PROBLEM = MOUDLE_PREFIX + "login.scanCodeLogin.checkConfirmProblem";

    /**
     * Volatile, so the reference published by getInstance is seen fully constructed by other
     * threads.
     */
    private static volatile AbsLoginApi sInstance = null;

    /**
     * The outer null check skips the lock once the instance exists. The inner check under the lock
     * stops two threads that both saw null from each creating one.
     */
    public static AbsLoginApi getInstance() {
        if (sInstance == null) {
            synchronized (DefaultLoginApi.class) {
                if (sInstance == null)
                    sInstance = new DefaultLoginApi();
            }
        }

        return sInstance;
    }

    @Override
    public String[] getLoginConfigApi() {
        // Element 0 holds the operation name and element 1 the string paired with it. The
        // remaining getters follow the same layout.
        String[] strings = new String[2];
        strings[0] = LOGIN_CONFIG;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getLoginDataApi() {
        String[] strings = new String[2];
        strings[0] = LOGIN;
        // The only getter here whose second element is "2"; every other getter in this class uses
        // "1".
        strings[1] = "2";
        return strings;
    }

    @Override
    public String[] getVerifyProblemApi() {
        String[] strings = new String[2];
        strings[0] = GET_VERIFY_PROBLEM;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] checkVerifyProblemApi() {
        String[] strings = new String[2];
        strings[0] = CHECK_VERIFY_PROBLEM;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] logoutApi() {
        String[] strings = new String[2];
        strings[0] = LOGOUT;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] refreshSignApi() {
        String[] strings = new String[2];
        strings[0] = REFRESH_SIGN;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getLoginBindPhoneSmsApi() {
        String[] strings = new String[2];
        strings[0] = GET_LOGIN_BIND_MOBILE_SMS;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] confirmContinueLoginBindPhoneApi() {
        String[] strings = new String[2];
        strings[0] = CONFIRM_CONTINUE_LOGIN_BIND_MOBILE;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] checkLoginBindPhoneSmsApi() {
        String[] strings = new String[2];
        strings[0] = CHECK_LOGIN_BIND_MOBILE_SMS;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] confirmLoginBindPhoneApi() {
        String[] strings = new String[2];
        strings[0] = CONFIRM_LOGIN_BIND_MOBILE;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] qrLoginConfirmApi() {
        String[] strings = new String[2];
        // The three QR getters return names under login.scanCodeLogin: the confirm call itself,
        // then fetching and checking a confirmation problem.
        strings[0] = QR_LOGIN_CONFIRM;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] qrLoginGetConfirmProblemApi() {
        String[] strings = new String[2];
        strings[0] = QR_LOGIN_GET_CONFIRM_PROBLEM;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] qrLoginCheckConfirmProblemApi() {
        String[] strings = new String[2];
        strings[0] = QR_LOGIN_CHECK_CONFIRM_PROBLEM;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getLoginSmsCodeApi() {
        String[] strings = new String[2];
        // Returns the FREE_LOGIN getcode name, not the bindMobile one, even though both hand out
        // SMS codes.
        strings[0] = FREE_LOGIN_GET_CODE;;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] checkLoginSmsCodeApi() {
        String[] strings = new String[2];
        // Pairs with getLoginSmsCodeApi: login.checkcode against login.getcode.
        strings[0] = FREE_LOGIN_CHECK_CODE;;
        strings[1] = "1";
        return strings;
    }
}

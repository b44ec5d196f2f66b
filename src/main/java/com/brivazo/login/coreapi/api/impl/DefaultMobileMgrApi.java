/*
 * Maps the account security screens to remote operation names, each returned with a fixed second
 * string in a two-element array. One group sits under validate.identity: fetch an identity
 * problem, check the answer, and ask whether identity is already checked. The other group sits
 * under profile.mobile, for binding a mobile number or changing an existing one. getInstance hands
 * out one shared lazily created instance. Each getter builds a new array, so callers can keep or
 * change it freely.
 */
package com.brivazo.login.coreapi.api.impl;

import com.brivazo.login.coreapi.api.AbsMobileMgrApi;

public class DefaultMobileMgrApi extends AbsMobileMgrApi {
    /**
     * Own copy of the prefix. Changing it renames every name below but none in the sibling
     * classes.
     */
    private static final String MOUDLE_PREFIX = "mwp.apollo.";

    private static final String GET_IDENTIFY_PROBLEM = MOUDLE_PREFIX + "validate.identity.getIdentityProblem";
    private static final String CHECK_IDENTIFY_PROBLEM = MOUDLE_PREFIX + "validate.identity.checkIdentityProblem";
    private static final String IS_IDENTIFY_CHECKED = MOUDLE_PREFIX + "validate.identity.isIdentityChecked";
    private static final String IS_BIND_MOBILE = MOUDLE_PREFIX + "profile.mobile.isBindMobile";
    private static final String GET_CHANGE_MOBILE_SMS = MOUDLE_PREFIX + "profile.mobile.getChangeMobileSms";
    private static final String CHECK_CHANGE_MOBILE_SMS = MOUDLE_PREFIX + "profile.mobile.checkChangeMobileSms";
    private static final String CONFIRM_CHANGE_MOBILE = MOUDLE_PREFIX + "profile.mobile.confirmChangeMobile";
    private static final String GET_BIND_MOBILE_SMS = MOUDLE_PREFIX + "profile.mobile.getBindMobileSms";
    private static final String CHECK_BIND_MOBILE_SMS = MOUDLE_PREFIX + "profile.mobile.checkBindMobileSms";
    private static final String CONFIRM_CONTINUE_BIND_MOBILE = MOUDLE_PREFIX + "profile.mobile.confirmContinueBindMobile";

    /**
     * Volatile so a non-null read always sees a completely built instance.
     */
    private static volatile AbsMobileMgrApi sInstance = null;

    /**
     * Double-checked creation: the second null test under the class lock keeps concurrent first
     * callers from building two instances.
     */
    public static AbsMobileMgrApi getInstance() {
        if (sInstance == null) {
            synchronized (DefaultMobileMgrApi.class) {
                if (sInstance == null)
                    sInstance = new DefaultMobileMgrApi();
            }
        }
        return sInstance;
    }

    @Override
    public String[] isBindMobileApi() {
        // Element 0 is the operation name and element 1 is "1"; every getter below returns this
        // same shape.
        String[] strings = new String[2];
        strings[0] = IS_BIND_MOBILE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getChangeMobileSmsApi() {
        String[] strings = new String[2];
        strings[0] = GET_CHANGE_MOBILE_SMS;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] checkChangeMobileSmsApi() {
        String[] strings = new String[2];
        strings[0] = CHECK_CHANGE_MOBILE_SMS;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] isIdentifyCheckedApi() {
        String[] strings = new String[2];
        strings[0] = IS_IDENTIFY_CHECKED;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getIdentifyProblemApi() {
        String[] strings = new String[2];
        strings[0] = GET_IDENTIFY_PROBLEM;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] checkIdentifyProblemApi() {
        String[] strings = new String[2];
        strings[0] = CHECK_IDENTIFY_PROBLEM;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] getBindMobileSmsApi() {
        String[] strings = new String[2];
        strings[0] = GET_BIND_MOBILE_SMS;
        strings[1] = "1";
        return strings;
    }

    /**
     * Returns profile.mobile.confirmContinueBindMobile. Its counterpart among the login names is
     * login.bindMobile.confirmContinue in DefaultLoginApi.
     */
    @Override
    public String[] confirmContinueBindMobileApi() {
        String[] strings = new String[2];
        strings[0] = CONFIRM_CONTINUE_BIND_MOBILE;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] checkBindMobileSmsApi() {
        String[] strings = new String[2];
        strings[0] = CHECK_BIND_MOBILE_SMS;
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] confirmChangeMobileApi() {
        String[] strings = new String[2];
        strings[0] = CONFIRM_CHANGE_MOBILE;
        strings[1] = "1";
        return strings;
    }
}

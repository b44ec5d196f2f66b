/*
 * Supplies the remote call names used by the profile, password and third-party binding screens,
 * and one full upload URL. Each call name comes back as a two-element string array holding the
 * operation name and a fixed second string. Most names are built by putting MOUDLE_PREFIX in front
 * of a dotted path, so changing that constant renames every call built from it. Callers get one
 * shared instance through getInstance. No method keeps state, and each builds a new array per
 * call, so a caller that edits the returned array changes nothing for any other caller.
 */
package com.brivazo.login.coreapi.api.impl;

import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.login.coreapi.R;
import com.brivazo.login.coreapi.api.AbsFillUserInfoApi;

public class DefaultFillUserInfoApi extends AbsFillUserInfoApi {
    private static final String MOUDLE_PREFIX = "mwp.apollo.";

    private static final String CHECK_UNAME = MOUDLE_PREFIX + "profile.checkUname";
    private static final String HAS_PASSWORD_SET = MOUDLE_PREFIX + "security.isSetPassword";
    private static final String MODIFY_PASSWORD = MOUDLE_PREFIX + "security.setPassword";
    private static final String GET_USER_INFO = MOUDLE_PREFIX + "profile.userinfo.getBaseUserInfo";
    private static final String SET_USER_INFO = MOUDLE_PREFIX + "profile.avatar.save";
    private static final String IS_NEED_CHANGE_NAME = MOUDLE_PREFIX + "profile.isNeedChangeUname";
    private static final String UPDATE_BASE_USER_INFO = MOUDLE_PREFIX + "profile.userinfo.updateBaseUserInfo";
    private static final String IS_NEED_COUPON= "mwp.aston.isSendCoupon";
    /**
     * Read once, when the class is first initialized, from a string resource through
     * ApplicationContextGetter. Whatever that getter returns must be usable before any member of
     * this class is first touched. An exception thrown here fails class initialization, and after
     * that every use of the class fails.
     */
    private static final String NEW_DOMAIN = ApplicationContextGetter.instance().get().getString(R.string.module_login_domain_normal);
    /**
     * A full address rather than an operation name: the resource value followed by the upload
     * path. postAvatarUrl returns it unchanged.
     */
    private static final String UPLOAD_AVATAR = NEW_DOMAIN + "/api/profile/avatar/upload";

    private static final String SAVE_PWD_STRENGTH = "https://www.shop.example/nmapi/security/v1/password/savePwd";
    private static final String HTTPS_BASE_URL = "https://www.shop.example";

    /**
     * Volatile, so a thread that reads a non-null reference also sees the instance fully
     * constructed.
     */
    private static volatile AbsFillUserInfoApi sInstance;


    public static AbsFillUserInfoApi getInstance() {
        if (sInstance == null) {
            synchronized (DefaultFillUserInfoApi.class) {
                // Checked again under the lock, so two threads that both saw null outside it still
                // create only one instance.
                if (sInstance == null)
                    sInstance = new DefaultFillUserInfoApi();
            }
        }

        return sInstance;
    }

    @Override
    public String[] checkUserNameApi() {
        // Element 0 is the operation name and element 1 is the string paired with it. Every
        // array-returning method in this class fills the array this way.
        String[] strings = new String[2];
        strings[0] = CHECK_UNAME;
        strings[1] = "1";

        return strings;
    }

    @Override
    public String[] savePwdStrengthApi() {
        String[] strings = new String[2];
        // The name is written out in full here rather than built from MOUDLE_PREFIX, so a change
        // to the prefix does not reach it.
        strings[0] = "mwp.mgsSecurityproduct.savePasswordStrength";
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] isSetPasswordApi() {
        String[] strings = new String[2];
        strings[0] = HAS_PASSWORD_SET;
        strings[1] = "1";

        return strings;
    }

    @Override
    public String[] modifyPasswordApi() {
        String[] strings = new String[2];
        strings[0] = MODIFY_PASSWORD;
        strings[1] = "1";

        return strings;
    }

    @Override
    public String[] getUserInfoDataApi() {
        String[] strings = new String[2];
        strings[0] = GET_USER_INFO;
        strings[1] = "1";

        return strings;
    }

    @Override
    public String postAvatarUrl() {
        return UPLOAD_AVATAR;
    }

    @Override
    public String[] setUserInfoApi() {
        String[] strings = new String[2];
        strings[0] = SET_USER_INFO;
        strings[1] = "1";

        return strings;
    }

    @Override
    public String[] checkIsNeedChangeNameApi() {
        String[] strings = new String[2];
        strings[0] = IS_NEED_CHANGE_NAME;
        strings[1] = "1";

        return strings;
    }

    @Override
    public String[] updateBaseUserInfoApi() {
        String[] strings = new String[2];
        strings[0] = UPDATE_BASE_USER_INFO;
        strings[1] = "1";

        return strings;
    }

    @Override
    public String[] checkIsNeedCouponApi() {
        String[] strings = new String[2];
        strings[0] = IS_NEED_COUPON;
        // Paired with "1.0" rather than the "1" the other methods use. IS_NEED_COUPON also does
        // not start with MOUDLE_PREFIX.
        strings[1] = "1.0";

        return strings;
    }

    @Override
    public String[] setInfoApi() {
        String[] strings = new String[2];
        // This name and the two below are put together inside the method rather than held in
        // constants, but they still follow MOUDLE_PREFIX.
        strings[0] = MOUDLE_PREFIX + "third.setInfo";
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] askUnbindThirdInfoApi() {
        String[] strings = new String[2];
        strings[0] = MOUDLE_PREFIX + "third.askUnbindThirdInfo";
        strings[1] = "1";
        return strings;
    }

    @Override
    public String[] confirmThirdUnbindApi() {
        String[] strings = new String[2];
        strings[0] = MOUDLE_PREFIX + "third.confirmUnbindThirdInfo";
        strings[1] = "1";
        return strings;
    }
}

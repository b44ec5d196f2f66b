/*
 * Lazily created singleton that makes validation requests through EasyRemote: it fetches a
 * security config for any api name passed in, or fetches a captcha. Both requests run
 * asynchronously with the security flag from MWPApi and version "1", and neither sends parameters.
 */
package com.brivazo.uni.login.findpassword.api;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.ICall;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.uni.login.findpassword.datas.CodeResult;
import com.brivazo.uni.login.findpassword.datas.SecurityData;

public class ValidateApi {
    /**
     * Must be volatile for the double-checked locking in getInstance, so no thread can see a
     * partly built instance.
     */
    private static volatile ValidateApi mInstance;

    public static final String VALIDATE_BASE = "mwp.apollo.validate.";
    public static final String LOGIN_CONFIG = "mwp.apollo.validate.loginconfig";
    public static final String REGISTER_CONFIG = "mwp.apollo.validate.registerconfig";
    public static final String FINDPASSWORD_CONFIG = "mwp.apollo.validate.findpasswordconfig";
    /**
     * Names are built by concatenation, so CAPTCHA_GET is "mwp.apollo.validate.captcha.get", and
     * the two problem names end in "problem.get" and "problem.check".
     */
    public static final String CAPTCHA_GET_BASE = VALIDATE_BASE + "captcha.";
    public static final String CAPTCHA_GET = CAPTCHA_GET_BASE + "get";

    public static final String SECOND_VERIFICATION_BASE = VALIDATE_BASE + "problem.";
    public static final String SECOND_VERIFICATION_PROBLEM_GET = SECOND_VERIFICATION_BASE + "get";
    public static final String SECOND_VERIFICATION_PROBLEM_CHECK = SECOND_VERIFICATION_BASE + "check";

    public static final String NEED_PICTURE_CAPTCHA = "40010003";

    private ValidateApi() {
    }

    public static ValidateApi getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (ValidateApi.class) {
                if (mInstance == null) {
                    mInstance = new ValidateApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * pickUrl is used as the api name itself, for example LOGIN_CONFIG or FINDPASSWORD_CONFIG; no
     * parameter map is sent.
     */
    public <T extends SecurityData> ICall securityConfig(String pickUrl, CallbackList.IRemoteCompletedCallback<T> cb) {
        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN).apiAndVersionIs(pickUrl, "1")
                .method(MethodEnum.POST).asyncCall(cb);
    }

    public <T extends CodeResult> ICall getCaptchaCode(CallbackList.IRemoteCompletedCallback<T> cb) {
        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN)
                .apiAndVersionIs(CAPTCHA_GET, "1").method(MethodEnum.GET).asyncCall(cb);
    }
}

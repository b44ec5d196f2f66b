/*
 * Static wrappers, each of which builds a string parameter map and makes one asynchronous
 * EasyRemote call with the security flag from MWPApi and API version "1". The result goes to the
 * caller's callback, whose type is bound to the matching data class, and the returned ICall is the
 * handle for the request. Each step of password recovery has its own endpoint name below; the code
 * here does not enforce any order between these calls.
 */
package com.brivazo.uni.login.findpassword.api;

import android.text.TextUtils;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.ICall;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.uni.login.findpassword.datas.CodeResult;
import com.brivazo.uni.login.findpassword.datas.IdentityProblemResult;
import com.brivazo.uni.login.findpassword.datas.TokenResult;
import com.brivazo.uni.login.findpassword.datas.TypeCodeData;
import com.brivazo.uni.login.findpassword.datas.VerifyCodeData;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordApi {
    /**
     * Public, unlike the other names, and equal in value to ValidateApi.FINDPASSWORD_CONFIG, so
     * either constant can be passed to securityConfig.
     */
    public static final String FINDPWD_CONFIG = "mwp.apollo.validate.findpasswordconfig";
    private static final String FINDPWD_CHECK_IDENTITY_PROBLEM = "mwp.apollo.validate.identity.checkIdentityProblem";
    private static final String FINDPWD_GET_IDENTITY_PROBLEM = "mwp.apollo.validate.identity.getIdentityProblem";
    private static final String FINDPWD_GET_VERIFY_INFO = "mwp.apollo.security.findpwd.get";
    private static final String FINDPWD_GET_CODE = "mwp.apollo.security.findpwd.send";
    private static final String FINDPWD_VERIFY_CODE = "mwp.apollo.security.findpwd.checksmscode";
    private static final String FINDPWD_RESEND_CODE = "mwp.apollo.security.findpwd.resend";
    private static final String FINDPWD_RESET_PWD = "mwp.apollo.security.findpwd.reset";

    /**
     * captKey and captCode are added only when non-empty, since TextUtils.isEmpty treats null and
     * "" alike; areaCode and uname are always put in, even when null.
     */
    public static <T extends CodeResult> ICall getPhoneCode(String areaCode, String uname, String captKey, String captCode, CallbackList.IRemoteCompletedCallback<T> cb) {
        Map<String, String> paramsDo = new HashMap<String, String>();
        paramsDo.put("areaCode", areaCode);
        paramsDo.put("uname", uname);
        if (!TextUtils.isEmpty(captKey)) {
            paramsDo.put("captkey", captKey);
        }
        if (!TextUtils.isEmpty(captCode)) {
            paramsDo.put("captcode", captCode);
        }

        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN)
                .method(MethodEnum.POST).apiAndVersionIs(FINDPWD_GET_CODE, "1").parameterIs(paramsDo).asyncCall(cb);
    }

    public static <T> ICall postNewPassword(String token, String password, CallbackList.IRemoteCompletedCallback<T> cb) {
        Map<String, String> paramsDo = new HashMap<String, String>();
        paramsDo.put("token", token);
        // The password is hashed with EncryptUtil's strToMD5 before sending, so the request
        // carries the digest rather than the typed text; unlike the other calls, T here has no
        // bound.
        paramsDo.put("password", EncryptUtil.instance().strToMD5(password));
        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN)
                .method(MethodEnum.POST).apiAndVersionIs(FINDPWD_RESET_PWD, "1").parameterIs(paramsDo).asyncCall(cb);
    }

    public static <T extends IdentityProblemResult> ICall getIdentityProblem(final int eventType, final String identityToken, CallbackList.IRemoteCompletedCallback<T> cb) {
        Map<String, String> paramsDo = new HashMap<String, String>();
        // The int becomes its decimal string, for example 3 becomes "3", because the map holds
        // only strings.
        paramsDo.put("eventType", "" + eventType);
        paramsDo.put("identityToken", identityToken);
        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN)
                .method(MethodEnum.POST).apiAndVersionIs(FINDPWD_GET_IDENTITY_PROBLEM, "1").parameterIs(paramsDo).asyncCall(cb);
    }

    public static <T extends TokenResult> ICall checkIdentityProblem(final int eventType, final String checkKey, final String checkValue, CallbackList.IRemoteCompletedCallback<T> cb) {
        Map<String, String> paramsDo = new HashMap<String, String>();
        paramsDo.put("eventType", "" + eventType);
        paramsDo.put("checkKey", checkKey);
        paramsDo.put("checkValue", checkValue);

        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN)
                .method(MethodEnum.POST).apiAndVersionIs(FINDPWD_CHECK_IDENTITY_PROBLEM, "1").parameterIs(paramsDo).asyncCall(cb);
    }

    /**
     * Sends both values as given, with no empty check; like every call here except
     * getVerifyInfoByCode, it uses POST.
     */
    public static <T extends VerifyCodeData> ICall verifyCaptchaForFindPwd(String checkCode, String code, CallbackList.IRemoteCompletedCallback<T> cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("checkCode", checkCode);
        params.put("code", code);

        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN)
                .method(MethodEnum.POST).apiAndVersionIs(FINDPWD_VERIFY_CODE, "1").parameterIs(params).asyncCall(cb);
    }

    public static <T extends TypeCodeData> ICall resendVerifyCodeForFindPwd(String code, CallbackList.IRemoteCompletedCallback<T> cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);

        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN)
                .method(MethodEnum.POST).apiAndVersionIs(FINDPWD_RESEND_CODE, "1").parameterIs(params).asyncCall(cb);
    }

    public static <T extends TypeCodeData> ICall getVerifyInfoByCode(String code, CallbackList.IRemoteCompletedCallback<T> cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);

        // The only GET in this class; the same string map is sent as parameters.
        return EasyRemote.getRemote().needSecurity(MWPApi.NEED_SECURITY_LOGIN)
                .method(MethodEnum.GET).apiAndVersionIs(FINDPWD_GET_VERIFY_INFO, "1").parameterIs(params).asyncCall(cb);
    }
}

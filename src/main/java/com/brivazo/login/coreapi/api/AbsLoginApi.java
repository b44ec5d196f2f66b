/*
 * Login requests: each method fills a HashMap of form fields and posts it through
 * ExtendableRequest, using elements [0] and [1] of the array from its abstract *Api() method.
 * Several methods use the eight-argument post overload, which adds a caller-chosen useHttps flag
 * and one more boolean before the callback. getLoginData encrypts the password itself but does not
 * fetch a key, so the caller must already hold the public key and its token. Methods declared void
 * drop the int that post returns, and nothing is stored between calls.
 */
package com.brivazo.login.coreapi.api;

import android.text.TextUtils;

import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.coreapi.data.ChangePhoneCaptchaData;
import com.brivazo.login.coreapi.data.IdentifyProblemData;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.data.QRCodeAuthorizeData;
import com.brivazo.login.coreapi.data.SecurityConfig;
import com.brivazo.login.coreapi.data.VerifyProblem;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsLoginApi {
    public AbsLoginApi() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Each descriptor must hold at least two elements and is read twice per request, once per
     * index.
     */
    public abstract String[] getLoginConfigApi();

    public abstract String[] getLoginDataApi();

    public abstract String[] refreshSignApi();

    public abstract String[] logoutApi();

    public abstract String[] getVerifyProblemApi();

    public abstract String[] checkVerifyProblemApi();

    public abstract String[] getLoginBindPhoneSmsApi();

    public abstract String[] confirmContinueLoginBindPhoneApi();

    public abstract String[] checkLoginBindPhoneSmsApi();

    public abstract String[] confirmLoginBindPhoneApi();

    public abstract String[] qrLoginConfirmApi();

    public abstract String[] qrLoginGetConfirmProblemApi();

    public abstract String[] qrLoginCheckConfirmProblemApi();

    public abstract String[] getLoginSmsCodeApi();

    public abstract String[] checkLoginSmsCodeApi();

    public <T extends SecurityConfig> int getLoginConfig(ExtendableCallback<T> callback) {
        // The only GET in this class; it sends no parameters and returns post's int unchanged.
        return ExtendableRequest.get(getLoginConfigApi()[0], getLoginConfigApi()[1], null, false, callback, null);
    }

    public <T extends LoginData> int getLoginData(String username,
            String password,
            String captchaKey,
            String captchaCode,
            String areaCode,
            boolean useHttps,
            String pk,
            String token,
            ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", username);
        // The password is encrypted with the supplied pk and sent together with token as
        // passwordToken. The caller must therefore pass a pk and token taken from the same key
        // response.
        params.put("password", SecurityApi.encrypt(password, pk));
        params.put("passwordToken", token);
        // Captcha fields are sent only as a pair. If either key or code is null or empty, neither
        // is sent: key "k1" with an empty code sends no captcha at all.
        if (!TextUtils.isEmpty(captchaKey) && !TextUtils.isEmpty(captchaCode)) {
            params.put("captkey", captchaKey);
            params.put("captcode", captchaCode);
        }
        // areaCode is optional and left out when null or empty.
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("areaCode", areaCode);
        }
        // In the eight-argument overload, useHttps comes from the caller and the following flag is
        // fixed to true here. logout passes false in that position, and refreshSign passes its
        // withExpire argument.
        return ExtendableRequest.post(getLoginDataApi()[0], getLoginDataApi()[1], params, false, useHttps, true, callback, null);
    }

    public <T extends VerifyProblem> int getVerifyProblem(String code, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("code", code);
        return ExtendableRequest.post(getVerifyProblemApi()[0], getVerifyProblemApi()[1], params, true, callback, null);
    }

    public <T extends LoginData> int checkVerifyProblem(String code, String answer, ExtendableCallback<T> callback) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("code", code);
        params.put("answer", answer);
        return ExtendableRequest.post(checkVerifyProblemApi()[0], checkVerifyProblemApi()[1], params, true, callback, null);
    }

    public <T extends LoginData> int logout(boolean useHttps, ExtendableCallback<T> callback) {
        return ExtendableRequest.post(logoutApi()[0], logoutApi()[1], null, false, useHttps, false, callback, null);
    }

    public <T extends LoginData> int refreshSign(String preToken, ExtendableCallback<T> callback, boolean withExpire) {
        Map<String, String> params = new HashMap<String, String>();
        // The previous token goes under the key "token", and the response is typed as LoginData,
        // the same bound as a fresh login.
        params.put("token", preToken);
        // Here useHttps is fixed to false, and the caller's withExpire fills the slot that
        // getLoginData sets to true.
        return ExtendableRequest.post(refreshSignApi()[0], refreshSignApi()[1], params, false, false, withExpire, callback, null);
    }

    public <T extends ChangePhoneCaptchaData> int getLoginBindPhoneSms(
            String areaCode, String newMobile, String bindToken, String captKey,
            String captCode, ExtendableCallback<T> callback) {
        // All five fields are put unconditionally, including captkey and captcode, unlike
        // getLoginData, which drops an incomplete captcha pair.
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("areaCode", areaCode);
        params.put("mobile", newMobile);
        params.put("bindToken", bindToken);
        params.put("captkey", captKey);
        params.put("captcode", captCode);
        return ExtendableRequest.post(getLoginBindPhoneSmsApi()[0], getLoginBindPhoneSmsApi()[1], params, true, callback, null);
    }

    public <T> int confirmContinueLoginBindPhone(String confirmToken, ExtendableCallback<T> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("confirmToken", confirmToken);
        return ExtendableRequest.post(confirmContinueLoginBindPhoneApi()[0], confirmContinueLoginBindPhoneApi()[1], params, true, callback, null);
    }

    public <T extends LoginData> int checkLoginBindPhoneSms(
            String areaCode, String mobile, String bindToken, String smsCode,
            ExtendableCallback<T> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("bindToken", bindToken);
        params.put("code", smsCode);
        return ExtendableRequest.post(checkLoginBindPhoneSmsApi()[0], checkLoginBindPhoneSmsApi()[1], params, true, callback, null);
    }

    /**
     * The bindToken key is also sent by getLoginBindPhoneSms and checkLoginBindPhoneSms, so the
     * three bind-phone requests share it.
     */
    public <T extends LoginData> int confirmLoginBindPhone(String bindToken, String confirmToken,
            ExtendableCallback<T> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bindToken", bindToken);
        params.put("confirmToken", confirmToken);
        return ExtendableRequest.post(confirmLoginBindPhoneApi()[0], confirmLoginBindPhoneApi()[1], params, true, callback, null);
    }

    public <T extends QRCodeAuthorizeData> void qrLoginConfirm(String qrCode, String securityCode,
            ExtendableCallback<T> callback) {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("qrCode", qrCode);
        params.put("securitySign", securityCode);
        // clientTimestamp is whole seconds since the epoch as a string, because long division
        // truncates: 1234567 ms gives "1234". The securityCode argument is sent under the key
        // securitySign.
        params.put("clientTimestamp", "" + System.currentTimeMillis() / 1000);
        ExtendableRequest.post(qrLoginConfirmApi()[0], qrLoginConfirmApi()[1], params, true, callback, null);
    }

    public <T extends IdentifyProblemData> void qrLoginGetConfirmProblem(ExtendableCallback<T> callback) {
        // Sends no parameters, and like the other void methods here it discards the int from post.
        ExtendableRequest.post(qrLoginGetConfirmProblemApi()[0], qrLoginGetConfirmProblemApi()[1], null, true, callback, null);
    }

    public <T extends QRCodeAuthorizeData> void qrLoginCheckConfirmProblem(String qrCode,
            String checkKey, String checkValue, ExtendableCallback<T> callback) {
        // The qrCode key matches qrLoginConfirm's, with checkKey and checkValue added beside it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qrCode", qrCode);
        params.put("checkKey", checkKey);
        params.put("checkValue", checkValue);
        ExtendableRequest.post(qrLoginCheckConfirmProblemApi()[0], qrLoginCheckConfirmProblemApi()[1], params, true, callback, null);
    }

    public <T extends ChangePhoneCaptchaData> void getLoginSmsCode(String areaCode,
            String mobile, String captKey, String captCode, ExtendableCallback<T> callback) {
        // Uses the five-argument post overload with an Object-valued map and no trailing null.
        // Captcha fields are put even when null or empty.
        HashMap<String, Object> params = new HashMap<String, Object>(4);
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("captkey", captKey);
        params.put("captcode", captCode);
        ExtendableRequest.post(getLoginSmsCodeApi()[0] , getLoginSmsCodeApi()[1], params, false, callback);
    }

    public <T extends LoginData> void checkLoginSmsCode(String areaCode, String mobile,
            String smsCode, ExtendableCallback<T> callback) {
        // Same five-argument overload as getLoginSmsCode; the SMS code goes under the key "code",
        // as in checkLoginBindPhoneSms.
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("code", smsCode);
        ExtendableRequest.post(checkLoginSmsCodeApi()[0] , checkLoginSmsCodeApi()[1], params, false, callback);
    }
}

/*
 * Builds the request parameters for a phone-number sign-up flow and posts each one through
 * ExtendableRequest. Every method adds the three nyx values only when they are non-empty.
 * Subclasses supply each endpoint through the abstract ...Api methods, and the first two entries
 * of the returned array become the first two post arguments. setPassword is the one exception to
 * this pattern: it first fetches a key and token from SecurityApi and posts only after that
 * callback succeeds.
 */
package com.brivazo.login.coreapi.api;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.data.PhoneGetCapthcaData;
import com.brivazo.login.coreapi.data.SecurityData;
import com.brivazo.login.coreapi.data.VirifyCapthcaData;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsNodePhoneRegisterApi {
    /**
     *  验证验证码
     * @param phoneNum 手机号
     * @param captcha 验证码
     * @param callback VirifyCapthcaData
     */
    public <T extends VirifyCapthcaData> int virifyCapthca(String phonePrefix, String phoneNum, String captcha, String nyxCode, String nyxBusinessId, String nyxNodeId, ExtendableCallback<T>
            callback) {
        // The array returned by the subclass must hold at least two elements, because indexes 0
        // and 1 are read directly; a shorter array throws ArrayIndexOutOfBoundsException.
        String[] action = virifyCapthcaApi();
        Map<String, String> params = new HashMap<>();
        // code and mobile are always put, even when null or empty. The optional keys below are
        // skipped by TextUtils.isEmpty for both null and zero-length strings.
        params.put("code", captcha);
        params.put("mobile", phoneNum);
        // A missing prefix means no areaCode key at all rather than an empty one. For example,
        // prefix "" with number 13800000000 sends only code, mobile and any non-empty nyx values.
        if (!TextUtils.isEmpty(phonePrefix)) {
            params.put("areaCode", phonePrefix);
        }
        if (!TextUtils.isEmpty(nyxCode)) {
            params.put("nyxCode", nyxCode);
        }
        if (!TextUtils.isEmpty(nyxBusinessId)) {
            params.put("nyxBusinessId", nyxBusinessId);
        }
        if (!TextUtils.isEmpty(nyxNodeId)) {
            params.put("nyxNodeId", nyxNodeId);
        }
        // Returns the int from ExtendableRequest.post unchanged.
        return ExtendableRequest
                .post(action[0], action[1], params, true, callback, null);
    }

    /**
     *获取手机注册验证码
     * @param phoneNum 手机号
     * @param callback PhoneGetCapthcaData
     */
    public <T extends PhoneGetCapthcaData> int getRegisterCaptcha(String phonePrefix, String phoneNum, String token, String ecode, String nyxCode,
                                                                  String nyxBusinessId, String nyxNodeId, ExtendableCallback<T> callback) {
        // Unlike virifyCapthca, this posts with false as the fourth argument. The image-captcha
        // pair is optional, and each half is sent only when it is non-empty.
        String[] getRegisterCaptchaApi = getRegisterCaptchaApi();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        if (!TextUtils.isEmpty(phonePrefix)) {
            params.put("areaCode", phonePrefix);
        }
        // token maps to captkey and ecode to captcode, the same key names that
        // RiskMgrApi.checkImgCaptcha uses.
        if (!TextUtils.isEmpty(token)) {
            params.put("captkey", token);
        }
        if (!TextUtils.isEmpty(ecode)) {
            params.put("captcode", ecode);
        }
        if (!TextUtils.isEmpty(nyxCode)) {
            params.put("nyxCode", nyxCode);
        }
        if (!TextUtils.isEmpty(nyxBusinessId)){
            params.put("nyxBusinessId", nyxBusinessId);
        }
        if (!TextUtils.isEmpty(nyxNodeId)){
            params.put("nyxNodeId", nyxNodeId);
        }
        return ExtendableRequest
                .post(getRegisterCaptchaApi[0], getRegisterCaptchaApi[1], params, false, callback, null);
    }

    /**
     *设置密码
     * @param  callback LoginData
     */
    public <T> int setPassword(final String passwd, final String nyxCode, final String nyxBusinessId, final String nyxNodeId, final ExtendableCallback<T> callback) {
        // The returned int comes from the token request, not the password post. That post starts
        // later inside onSuccess, and its own return value is dropped.
        return SecurityApi.getToken(new ExtendableCallback<SecurityData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, SecurityData securityData) {
                // This runs only after getToken succeeds, so the password is never sent before a
                // publicKey and token are at hand.
                String[] action = setPasswordApi();
                Map<String, String> params = new HashMap<>();
                String publicKey = securityData.publicKey;

                // The raw password is not sent: SecurityApi.encrypt hashes it and encrypts the
                // hash with the publicKey from getToken. passwordToken carries the token from that
                // same response.
                params.put("password", SecurityApi.encrypt(passwd, publicKey));
                params.put("passwordToken", securityData.token);
                if (!TextUtils.isEmpty(nyxCode)) {
                    params.put("nyxCode", nyxCode);
                }
                if (!TextUtils.isEmpty(nyxBusinessId)){
                    params.put("nyxBusinessId", nyxBusinessId);
                }
                if (!TextUtils.isEmpty(nyxNodeId)){
                    params.put("nyxNodeId", nyxNodeId);
                }
                ExtendableRequest.post(action[0], action[1], params,
                        true, callback, null);
            }

            // A failed token fetch is forwarded with its code and message, and no password request
            // is made. With a null callback, the failure is silently dropped.
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
    /**
     * 此接口为风控校验的接口
     * @param confirmToken 重复邮箱token
     * @param  callback LoginData(登陆成功时返回)
     */
    public <T> void confirmContinueRegister(String confirmToken, String nyxCode, String nyxBusinessId, String nyxNodeId, ExtendableCallback<T> callback) {
        // confirmToken is sent as given, even when null. The method returns void, so the int from
        // post is not passed back.
        String[] setPasswordApi = confirmContinueRegisterApi();
        Map<String, String> params = new HashMap<>();
        params.put("confirmToken", confirmToken);
        if (!TextUtils.isEmpty(nyxCode)) {
            params.put("nyxCode", nyxCode);
        }
        if (!TextUtils.isEmpty(nyxBusinessId)) {
            params.put("nyxBusinessId", nyxBusinessId);
        }
        if (!TextUtils.isEmpty(nyxNodeId)) {
            params.put("nyxNodeId", nyxNodeId);
        }
        ExtendableRequest.post(setPasswordApi[0], setPasswordApi[1], params, true, callback, null);
    }

    /**
     * 此接口是二次确认解绑且继续注册的接口
     * @param confirmToken 重复邮箱token
     * @param  callback VirifyCapthcaData
     */
    public <T extends VirifyCapthcaData> void confirmUnbindRegister(String confirmToken, String nyxCode, String nyxBusinessId, String nyxNodeId, ExtendableCallback<T> callback) {
        // Same shape as confirmContinueRegister, but sent to a different endpoint with a
        // VirifyCapthcaData bound on the callback. confirmToken goes in after the optional keys,
        // which makes no difference in a HashMap.
        String[] confirmUnbindRegister = confirmUnbindRegisterApi();

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(nyxCode)) {
            params.put("nyxCode", nyxCode);
        }
        if (!TextUtils.isEmpty(nyxBusinessId)) {
            params.put("nyxBusinessId", nyxBusinessId);
        }
        if (!TextUtils.isEmpty(nyxNodeId)) {
            params.put("nyxNodeId", nyxNodeId);
        }
        params.put("confirmToken", confirmToken);
        ExtendableRequest.post(confirmUnbindRegister[0], confirmUnbindRegister[1], params, true, callback, null);
    }

    /**
     * getSign 获取签名
     * @param  callback LoginData(登陆成功时返回)
     */
    public <T extends LoginData> void getSign(String nyxCode, String nyxBusinessId, String nyxNodeId, ExtendableCallback<T> callback) {
        // Only the three optional nyx values are sent. If all of them are empty, the post carries
        // an empty map rather than null.
        String[] confirmUnbindRegister = getSignApi();

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(nyxCode)) {
            params.put("nyxCode", nyxCode);
        }
        if (!TextUtils.isEmpty(nyxBusinessId)) {
            params.put("nyxBusinessId", nyxBusinessId);
        }
        if (!TextUtils.isEmpty(nyxNodeId)) {
            params.put("nyxNodeId", nyxNodeId);
        }
        ExtendableRequest.post(confirmUnbindRegister[0], confirmUnbindRegister[1], params, false, callback, null);
    }

    /**
     * getUserInfo 获取用户信息
     */
    public <T> void getUserInfo(String nyxCode, String nyxBusinessId, String nyxNodeId, ExtendableCallback<T> callback) {
        // Same parameter pattern as getSign, posted to getUserInfoApi with no bound on the
        // callback type.
        String[] getUserInfo = getUserInfoApi();

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(nyxCode)) {
            params.put("nyxCode", nyxCode);
        }
        if (!TextUtils.isEmpty(nyxBusinessId)) {
            params.put("nyxBusinessId", nyxBusinessId);
        }
        if (!TextUtils.isEmpty(nyxNodeId)) {
            params.put("nyxNodeId", nyxNodeId);
        }
        ExtendableRequest.post(getUserInfo[0], getUserInfo[1], params, false, callback, null);
    }

    /**
     * setUserInfo 设置用户信息
     * @param  callback  LoginData(登陆成功时返回)
     */
    public <T> void setUserInfo(String name, String portrait, String gender, String nyxCode, String nyxBusinessId, String nyxNodeId, ExtendableCallback<T> callback) {
        // Each profile field is optional: name becomes uname and portrait becomes avatar. An empty
        // field is left out rather than sent blank, so name "x" alone sends only uname=x plus any
        // nyx values.
        String[] setUserInfo = setUserInfoApi();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("uname", name);
        }
        if (!TextUtils.isEmpty(portrait)) {
            params.put("avatar", portrait);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        if (!TextUtils.isEmpty(nyxCode)) {
            params.put("nyxCode", nyxCode);
        }
        if (!TextUtils.isEmpty(nyxBusinessId)) {
            params.put("nyxBusinessId", nyxBusinessId);
        }
        if (!TextUtils.isEmpty(nyxNodeId)) {
            params.put("nyxNodeId", nyxNodeId);
        }
        ExtendableRequest.post(setUserInfo[0], setUserInfo[1], params, false, callback, null);
    }

    /**
     * skipSetUserInfo 跳过设置用户信息
     * @param  callback  LoginData(登陆成功时返回)
     */
    public <T> void skipSetUserInfo(String nyxCode, String nyxBusinessId, String nyxNodeId, ExtendableCallback<T> callback) {
        // Sends only the optional nyx values to skipSetUserInfoApi, with no profile fields.
        String[] skipSetUserInfo = skipSetUserInfoApi();

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(nyxCode)) {
            params.put("nyxCode", nyxCode);
        }
        if (!TextUtils.isEmpty(nyxBusinessId)) {
            params.put("nyxBusinessId", nyxBusinessId);
        }
        if (!TextUtils.isEmpty(nyxNodeId)) {
            params.put("nyxNodeId", nyxNodeId);
        }
        ExtendableRequest.post(skipSetUserInfo[0], skipSetUserInfo[1], params, false, callback, null);
    }

    /**
     * None of these arrays is cached, so each request calls its hook again. Every override must
     * return at least two elements.
     */
    public abstract String[] virifyCapthcaApi();
    public abstract String[] getRegisterCaptchaApi();
    public abstract String[] setPasswordApi();
    public abstract String[] confirmContinueRegisterApi();
    public abstract String[] confirmUnbindRegisterApi();
    public abstract String[] getSignApi();
    public abstract String[] getUserInfoApi();
    public abstract String[] setUserInfoApi();
    public abstract String[] skipSetUserInfoApi();

}

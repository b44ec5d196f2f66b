/*
 * Builds parameters for phone sign-up, phone binding and third-party binding, and sends most of
 * them through ExtendableRequest using endpoints from subclass overrides. The two phone-binding
 * calls go through BaseApi instead, with a plain URL and MGBaseData as the result type.
 * setPassword fetches a SecurityApi token before the real post. The confirm methods send a
 * confirmToken to follow-up endpoints.
 */
package com.brivazo.login.coreapi.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.data.PhoneGetCapthcaData;
import com.brivazo.login.coreapi.data.SecurityData;
import com.brivazo.login.coreapi.data.VirifyCapthcaData;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号注册接入模块
 */
public abstract class AbsPhoneRegisterApi {
    /**
     * 验证验证码
     *
     * @param phoneNum 手机号
     * @param captcha 验证码
     * @param callback VirifyCapthcaData
     */
    public <T extends VirifyCapthcaData> int virifyCapthca(String phonePrefix, String phoneNum, String captcha, ExtendableCallback<T>
            callback) {
        // code and mobile are sent even when null, while areaCode needs a non-empty prefix. For
        // example, prefix 86 sends areaCode=86, and prefix null sends no areaCode.
        String[] action = virifyCapthcaApi();
        Map<String, String> params = new HashMap<>();
        params.put("code", captcha);
        params.put("mobile", phoneNum);
        if (!TextUtils.isEmpty(phonePrefix)) {
            params.put("areaCode", phonePrefix);
        }
        return ExtendableRequest
                .post(action[0], action[1], params, true, callback, null);
    }

    /**
     * 获取手机注册验证码
     *
     * @param phoneNum 手机号
     * @param callback PhoneGetCapthcaData
     */
    public <T extends PhoneGetCapthcaData> int getRegisterCaptcha(String phonePrefix, String phoneNum, String token, String ecode, ExtendableCallback<T> callback) {
        // mobile is always sent. The optional image-captcha pair goes out as captkey and captcode,
        // each only if non-empty, with false as the fourth post argument.
        String[] getRegisterCaptchaApi = getRegisterCaptchaApi();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        if (!TextUtils.isEmpty(phonePrefix)) {
            params.put("areaCode", phonePrefix);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("captkey", token);
        }
        if (!TextUtils.isEmpty(ecode)) {
            params.put("captcode", ecode);
        }
        return ExtendableRequest
                .post(getRegisterCaptchaApi[0], getRegisterCaptchaApi[1], params, false, callback, null);
    }

    /**
     * 获取第三方绑定验证码
     *
     * @param phoneNum 手机号
     * @param callback PhoneGetCapthcaData
     */
    public <T extends PhoneGetCapthcaData> int getThirdBindCaptcha(String phonePrefix, String phoneNum, String token, String ecode, ExtendableCallback<T> callback) {
        // Same parameters as getRegisterCaptcha, but sent to getThirdBindCapthcaApi with true as
        // the fourth post argument. Put order does not matter in a HashMap.
        String[] registerCaptcha = getThirdBindCapthcaApi();

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(phonePrefix)) {
            params.put("areaCode", phonePrefix);
        }
        params.put("mobile", phoneNum);
        if (!TextUtils.isEmpty(token)) {
            params.put("captkey", token);
        }
        if (!TextUtils.isEmpty(ecode)) {
            params.put("captcode", ecode);
        }
        return ExtendableRequest.post(registerCaptcha[0], registerCaptcha[1], params, true, callback, null);
    }

    /**
     * 绑定
     *
     * @param captcha    验证码
     * @param cacheKey   服务端返回的cacheKey
     * @param phoneNum   手机号
     * @param callback   LoginData
     */
    public <T extends LoginData> void bind(String phonePrefix, String phoneNum, String captcha, String cacheKey, ExtendableCallback<T> callback) {
        // cacheKey, code and mobile are always put, even if null. Only areaCode depends on the
        // prefix being non-empty.
        String[] bind = bindApi();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(phonePrefix)) {
            params.put("areaCode", phonePrefix);
        }
        params.put("mobile", phoneNum);
        params.put("code", captcha);
        params.put("cacheKey", cacheKey);
        ExtendableRequest.post(bind[0], bind[1], params, false, callback, null);
    }

    /**
     * 绑定手机
     * 此接口使用BaseApi，只需要返回异常码的情况
     */
    public int bindPhone(String phonePrefix, String phoneNum, String captcha, UICallback<MGBaseData> callback) {
        String url = bindPhoneUrl();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(phonePrefix)) {
            params.put("areaCode", phonePrefix);
        }
        params.put("mobile", phoneNum);
        params.put("code", captcha);
        // Returns the int from BaseApi.get. This GET carries the verification code with false as
        // the fourth argument, whereas getBindPhoneCaptcha passes true.
        return BaseApi.getInstance().get(url, params, MGBaseData.class, false, callback);
    }

    /**
     * 绑定手机获取验证码
     * 此接口使用BaseApi，只需要返回异常码的情况
     */
    public int getBindPhoneCaptcha(String phonePrefix, String phoneNum, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(phonePrefix)) {
            params.put("areaCode", phonePrefix);
        }
        params.put("mobile", phoneNum);
        // The URL is resolved at call time through getBindPhoneCaptchaUrl. Only mobile and an
        // optional areaCode are sent.
        return BaseApi.getInstance().get(getBindPhoneCaptchaUrl(), params, MGBaseData.class, true, callback);
    }

    /**
     * @param callback LoginData
     */
    public <T extends LoginData> int setPassword(final String pwd, final String registerToken, final ExtendableCallback<T> callback) {
        // Returns the int from the token request. The password post starts only in onSuccess, and
        // its own return value is discarded.
        return SecurityApi.getToken(new ExtendableCallback<SecurityData>() {
            public void onSuccess(MGBaseData response, SecurityData result) {
                String[] action = setPasswordApi();
                // Capacity 3 matches the three keys always put here. Unlike the nyx variant,
                // registerToken is sent unconditionally.
                Map<String, String> params = new HashMap<>(3);
                String publicKey = result.publicKey;

                // The plain password is not put in the map. SecurityApi.encrypt hashes it and
                // encrypts the hash with the publicKey from the token response.
                params.put("password", SecurityApi.encrypt(pwd, publicKey));
                params.put("passwordToken", result.token);
                params.put("registerToken", registerToken);
                ExtendableRequest.post(action[0], action[1], params,
                        true, callback, null);
            }

            // A failed token fetch skips the password post entirely. The failure is passed on only
            // if callback is non-null.
            public void onFailure(int statusCode, String content) {
                if (callback != null) {
                    callback.onFailure(statusCode, content);
                }
            }
        });
    }

    /**
     * Each String[] hook is read at indexes 0 and 1, so it must return at least two elements. The
     * two ...Url hooks each give a single URL for BaseApi.
     */
    public abstract String[] virifyCapthcaApi();

    public abstract String[] getRegisterCaptchaApi();

    public abstract String[] getThirdBindCapthcaApi();

    public abstract String[] bindApi();

    public abstract String bindPhoneUrl();

    public abstract String getBindPhoneCaptchaUrl();

    public abstract String[] setPasswordApi();

    public abstract String[] confirmContinueThirdBindApi();

    public abstract String[] confirmContinueRegisterApi();

    public abstract String[] confirmUnbindRegisterApi();

    public abstract String[] confirmUnbindThirdBindApi();

    /**
     * 二次确认  第三方绑定手机号
     *
     * @param confirmToken confirmToken
     */
    public <T> void confirmContinueThirdBind(String confirmToken, ExtendableCallback<T> callback) {
        // confirmToken is sent as given, even when null, to confirmContinueThirdBindApi. The void
        // return drops the int from post.
        String[] setPasswordApi = confirmContinueThirdBindApi();
        Map<String, String> params = new HashMap<>();
        params.put("confirmToken", confirmToken);
        ExtendableRequest.post(setPasswordApi[0], setPasswordApi[1], params, true, callback, null);
    }

    /**
     * 此接口为风控校验的接口
     *
     * @param confirmToken 重复邮箱token
     * @param callback     LoginData(登陆成功时返回)
     */
    public <T> void confirmContinueRegister(String confirmToken, ExtendableCallback<T> callback) {
        // Same shape as confirmContinueThirdBind, but sent to confirmContinueRegisterApi.
        String[] setPasswordApi = confirmContinueRegisterApi();
        Map<String, String> params = new HashMap<>();
        params.put("confirmToken", confirmToken);
        ExtendableRequest.post(setPasswordApi[0], setPasswordApi[1], params, true, callback, null);
    }

    /**
     * 此接口是二次确认解绑且继续注册的接口
     *
     * @param confirmToken 重复邮箱token
     * @param callback     VirifyCapthcaData
     */
    public <T extends VirifyCapthcaData> void confirmUnbindRegister(String confirmToken, ExtendableCallback<T> callback) {
        String[] confirmUnbindRegisterApi = confirmUnbindRegisterApi();

        Map<String, String> params = new HashMap<>();
        params.put("confirmToken", confirmToken);
        ExtendableRequest.post(confirmUnbindRegisterApi[0], confirmUnbindRegisterApi[1], params, true, callback, null);
    }

    /**
     * 二次确认解绑
     * @param cachekey  cachekey
     * @param confirmToken confirmToken
     */
    public <T extends LoginData> void confirmUnbindThirdBind(String cachekey, String confirmToken, ExtendableCallback<T> callback) {
        String[] confirmUnbindThirdBindApi = confirmUnbindThirdBindApi();
        Map<String, String> params = new HashMap<>();
        // An empty cachekey is left out, so the request then carries confirmToken alone. When
        // present, it is sent under the key cacheKey.
        if (!TextUtils.isEmpty(cachekey)) {
            params.put("cacheKey", cachekey);
        }
        params.put("confirmToken", confirmToken);
        // Posts with false as the fourth argument, unlike the other confirm calls in this class,
        // which pass true.
        ExtendableRequest.post(confirmUnbindThirdBindApi[0], confirmUnbindThirdBindApi[1], params, false, callback, null);
    }
}

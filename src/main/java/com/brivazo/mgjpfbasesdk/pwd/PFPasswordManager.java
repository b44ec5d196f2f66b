/*
 * Wraps the payment-password server calls, each sent through the injected PFApi as a named mwp
 * request at version 1 and returned as an rx Observable. Calls that carry a password, name or ID
 * number first subscribe to keyProvider.get(). Their flatMap then encrypts the fields with the
 * emitted value and builds the request, so nothing is sent until a key arrives. Add, reset and
 * modify use the static getEncryptedPwd (AES with the key, then RSA); the check call uses the
 * encryptor's own method, and recovery identity fields use AESUtil alone. An encryption failure is
 * logged and returned as Observable.error, so it reaches the subscriber's error path and no
 * request is made; status, real-name and SMS-code calls send plain parameters with no key step.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.text.TextUtils;

import com.ixronex.utils.AMUtils;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.CheckPasswordResult;
import com.brivazo.mgjpfbasesdk.data.PFFindPwdSendSmsResult;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PwdStatusData;
import com.brivazo.mgjpfbasesdk.bindcard.util.AESUtil;
import com.brivazo.mgjpfbasesdk.utils.PFAppUtils;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 支付密码root模块，包括密码的设置、修改、找回、获取、验证等功能
 *
 */
public class PFPasswordManager {

    /**
     * Every request in this class goes out through this api instance.
     */
    private final PFApi api;
    /**
     * Supplies the per-request key that each encrypting method receives as srandNum inside its
     * flatMap.
     */
    private final EncryptionKeyProvider keyProvider;


    /**
     * Looked up from the base component on every call rather than cached in a field.
     */
    public static PFEncryptor getEncryptor() {
        return BaseComponentHolder.getBaseComponent().encryptor();
    }

    public PFPasswordManager(PFApi api, EncryptionKeyProvider keyProvider) {
        this.api = api;
        this.keyProvider = keyProvider;
    }

    /**
     * Returns the manager held by the base component, which is built with that component's api and
     * key provider.
     */
    public static PFPasswordManager getInstance() {
        return BaseComponentHolder.getBaseComponent().pwdManager();
    }

    /**
     * 取随机串MD5值的前16位作为key
     */
    public static String getKey(String srand) {
        // Takes the first 16 characters of the strToMD5 result; a result shorter than 16
        // characters would make substring throw StringIndexOutOfBoundsException.
        return getEncryptor().strToMD5(srand).substring(0, 16);
    }

    /**
     * The password is AES-encrypted with key first, and then the AES output is RSA-encrypted. Any
     * exception is logged and rethrown as a RuntimeException.
     */
    public static String getEncryptedPwd(String pwd, String key) {
        String pwdStr = "";
        try {
            // The order matters: the plaintext is AES-encrypted with key, and only that AES output
            // is passed to encryptRSA.
            pwdStr = getEncryptor().encryptRSA(getEncryptor().encryptAES(pwd, key));
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            throw new RuntimeException(e);
        }
        return pwdStr;
    }

    @Deprecated
    public Observable<String> getSrandNum() {
        // Emits the raw key from keyProvider.getRawKey(); none of the request methods in this
        // class use it, as they all go through getEncryptedKey.
        return keyProvider.getRawKey();
    }

    @Deprecated
    public Observable<String> getEncryptedKey() {
        // Its emitted value is what every encrypting method below receives as srandNum and uses as
        // the encryption key for that request.
        return keyProvider.get();
    }

    /**
     * 检查用户密码有无设置
     *
     * @return Observable
     */
    public Observable<PFPwdSetInfo> checkPwdSet() {
        // mwp.payuser_portal.checkPasswordSetCtrl
        Map<String, String> params = new HashMap<>();
        // The value is the string "true" because params maps String to String.
        params.put("isGetRealNameInfo", "true");
        PFRequest<PFPwdSetInfo> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.checkPasswordSetCtrl", 1),
                PFPwdSetInfo.class).params(params).build();
        // The typed PFRequest form is used here so the params map can be attached through the
        // builder.
        return api.request(request);
    }

    /**
     * 查询用户实名信息
     */
    public Observable<PFRealNameInfo> checkRealnameInfo() {
        // mwp.payuser_portal.getRealName
        return api.request("mwp.payuser_portal.getRealName", 1, null, PFRealNameInfo.class);
    }

    /**
     * 校验支付密码是否正确
     *
     * @param pwd 支付密码
     * @return Observable
     */
    public Observable<CheckPasswordResult> checkPasswordCorrect(final String pwd) {
        // mwp.pay_cashier.passwordCheck
        return getEncryptedKey().flatMap(new Func1<String, Observable<CheckPasswordResult>>() {
            @Override
            public Observable<CheckPasswordResult> call(final String srandNum) {
                Map<String, String> params = new HashMap<>();
                try {
                    // This uses the encryptor's own getEncryptedPwd, not the static helper in this
                    // class. If it throws, the exception is logged and no request is sent.
                    final String secret = getEncryptor().getEncryptedPwd(pwd, srandNum);
                    params.put("pwd", secret);
                    // The version flag goes with the encrypted pwd; the add, reset and modify
                    // calls send the same value under the key passwordVersion.
                    params.put("pwdVersion", "1");
                    params.put("clientIp", AMUtils.getLocalIpAddress());
                    // This call sits inside the try, so if it throws, the method also returns an
                    // error and sends no request.
                    PFAppUtils.installDC("15", secret);
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                    // Returning Observable.error keeps the failure inside the stream, so the
                    // subscriber's error callback gets it instead of an exception escaping the
                    // flatMap.
                    return Observable.error(e);
                }
                PFRequest<CheckPasswordResult> request = PFRequest.post(new MWPInfo("mwp.pay_cashier.passwordCheck", 1),
                        CheckPasswordResult.class).params(params).build();
                return api.request(request);
            }
        });
    }

    /**
     * 添加支付密码
     *
     * @param pwd        第一次输入的支付密码
     * @param confirmPwd 第二次输入的支付密码
     * @return Observable
     */
    public Observable<String> addPassword(final String pwd, final String confirmPwd) {
        // mwp.payuser_portal.addPasswordCtrl
        return getEncryptedKey().flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String srandNum) {
                Map<String, String> params = new HashMap<>();
                try {
                    // The static helper rethrows encryption failures, so they reach this catch.
                    params.put("password", getEncryptedPwd( pwd, srandNum));
                    // Both fields are encrypted with the same srandNum, so one key covers the
                    // whole request.
                    params.put("passwordConfirm", getEncryptedPwd( confirmPwd, srandNum));
                    params.put("passwordVersion", "1");
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                    return Observable.error(e);
                }
                // clientIp is added outside the try.
                params.put("clientIp", AMUtils.getLocalIpAddress());
                PFRequest<String> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.addPasswordCtrl", 1),
                        String.class).params(params).build();
                return api.request(request);
            }
        });
    }

    /**
     * 找回密码成功后，重新设置密码
     *
     * @param newPassword 新密码
     * @return Observable
     */
    public Observable<String> setNewPassword(final String newPassword) {
        // mwp.payuser_portal.findPasswordCtrl
        return getEncryptedKey().flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String srandNum) {
                Map<String, String> params = new HashMap<>();
                try {
                    // Only one password field is sent here, with no confirmation field as in
                    // addPassword.
                    params.put("password", getEncryptedPwd( newPassword, srandNum));
                    params.put("passwordVersion", "1");
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                    return Observable.error(e);
                }
                params.put("clientIp", AMUtils.getLocalIpAddress());
                return api.request("mwp.payuser_portal.findPasswordCtrl", 1, params, String.class);
            }
        });
    }

    /**
     * 找回支付密码前的真实身份校验
     *
     * @param name  姓名
     * @param idNum 身份证号码
     * @return Observable
     */
    public Observable<PFFindPwdSendSmsResult> requestSmsCodeWhenRecoverPwd(final String name, final String idNum) {
        // mwp.payuser_portal.sendPwdSmsCtrl
        return getEncryptedKey().flatMap(new Func1<String, Observable<PFFindPwdSendSmsResult>>() {
            @Override
            public Observable<PFFindPwdSendSmsResult> call(final String srandNum) {
                HashMap<String, String> params = new HashMap<>();
                try {
                    // Name and identity are AES-encrypted directly with srandNum as the key; there
                    // is no RSA step and no 16-character key derivation here.
                    params.put("name", AESUtil.encrypt(name, srandNum));
                    params.put("identity", AESUtil.encrypt(idNum, srandNum));
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                    return Observable.error(e);
                }
                return api.request("mwp.payuser_portal.sendPwdSmsCtrl", 1, params,
                        PFFindPwdSendSmsResult.class);
            }
        });
    }


    /**
     * 校验短信验证码
     *
     * @param verCode 短信验证码
     * @return Observable
     */
    public Observable<String> verifySmsCodeWhenRecoverPwd(String verCode) {
        // mwp.payuser_portal.verifyCodeCtrl
        HashMap<String, String> params = new HashMap<>();
        // The code is sent as entered, without fetching a key or encrypting it.
        params.put("captcha", verCode);
        return api.request("mwp.payuser_portal.verifyCodeCtrl", 1, params, String.class);
    }

    public Observable<String> verifySmsCodeWhenRecoverPwd(String verCode, String bizNo) {
        // mwp.payuser_portal.verifyCodeCtrl
        HashMap<String, String> params = new HashMap<>();
        params.put("captcha", verCode);
        // bizNo is put in as given, so a null bizNo becomes a null map value.
        params.put("bizNo", bizNo);
        return api.request("mwp.payuser_portal.verifyCodeCtrl", 1, params, String.class);
    }

    public Observable<PwdStatusData> checkPwdStatus(String bindId) {
        // mwp.payuser_portal.checkCardPwdStatusCtrl
        Map<String, String> params = new HashMap<>();
        // For bindId null or "" the map stays empty; for "123" it holds bindId=123.
        if (!TextUtils.isEmpty(bindId)) {
            params.put("bindId", bindId);
        }
        return api.request("mwp.payuser_portal.checkCardPwdStatusCtrl", 1, params, PwdStatusData.class);
    }

    public Observable<PwdStatusData> checkPwdStatus() {
        // Passes null params, unlike the one-argument overload, which passes an empty map when
        // bindId is empty.
        return api.request("mwp.payuser_portal.checkCardPwdStatusCtrl", 1, null, PwdStatusData.class);
    }

    /**
     * 修改支付密码
     *
     * @param oldPwd 老支付密码
     * @param newPwd 新支付密码
     * @return Observable
     */
    public Observable<String> modifyPwd(final String oldPwd, final String newPwd) {
        // mwp.payuser_portal.modifyPasswordCtrl
        return getEncryptedKey().flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String srandNum) {
                Map<String, String> params = new HashMap<>();
                try {
                    // Old and new passwords share the one srandNum emitted for this call.
                    params.put("password", getEncryptedPwd(oldPwd, srandNum));
                    params.put("newPassword", getEncryptedPwd(newPwd, srandNum));

                } catch (Exception e) {
                    // Unlike the other methods, this catch prints the stack trace with
                    // printStackTrace instead of LogUtils.
                    e.printStackTrace();
                    return Observable.error(e);
                }
                // passwordVersion is set outside the try.
                params.put("passwordVersion", "1");
                return api.request("mwp.payuser_portal.modifyPasswordCtrl", 1, params, String.class);
            }
        });
    }
}

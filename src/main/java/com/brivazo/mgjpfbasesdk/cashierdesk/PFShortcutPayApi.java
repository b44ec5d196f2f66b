/*
 * Builds the request parameter maps for the shortcut card-payment flow and sends them to
 * "mwp.pay_cashier" endpoints: pre-pay, SMS send, payment and result query. Most sends go through
 * mwpApi with a ResponseHandler callback; only shortcutPay returns an rx Observable from pfApi.
 * The public build* methods return maps that callers can adjust before passing them to the
 * map-taking senders (preAddCardPay, sendSmsWhenAdd, addCardPayByMwp). Sensitive card and identity
 * fields are AES-encrypted with a key that the caller supplies.
 */
package com.brivazo.mgjpfbasesdk.cashierdesk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.PFMwpApi.ResponseHandler;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.PFAsyncResult;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.bindcard.util.AESUtil;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.utils.DebugUtils;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.StringUtils;

import java.util.HashMap;

import rx.Observable;

public class PFShortcutPayApi {

    /**
     * Used only by shortcutPay, which needs an Observable result; every other request goes through
     * mwpApi.
     */
    private final PFApi pfApi;
    private final PFMwpApi mwpApi;
    private final EncryptionKeyProvider keyProvider;

    public PFShortcutPayApi(PFApi pfApi, PFMwpApi mwpApi, EncryptionKeyProvider keyProvider) {
        this.pfApi = pfApi;
        this.mwpApi = mwpApi;
        this.keyProvider = keyProvider;
    }

    /**
     * @param bankNum 只在新增并支付流程中传，关联支付时传空
     * @param bindId 关联支付时传bindId
     * @param modouUse 蘑豆使用数量，不使用时传0或负数
     * @param pid 支付工具
     * @param payId 支付令牌
     */
    private HashMap<String, String> buildPreShortcutPayParams(String pid, String bankNum, String payId,
            @Nullable String bindId, int modouUse) {
        // Empty bankNum and bindId are left out rather than sent blank, so one pre-pay endpoint
        // can serve both new-card and bound-card payment.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(bankNum)) {
            params.put("bankNum", bankNum);
        }
        if (!TextUtils.isEmpty(bindId)) {
            params.put("bindId", bindId);
        }
        params.put("_pid", pid);
        params.put("payId", payId);
        // A zero or negative count leaves the modouUse key out; for example 5 is sent as "5" and 0
        // sends nothing.
        if (modouUse > 0) {
            params.put("modouUse", String.valueOf(modouUse));
        }
        // If the preference was never stored it reads as true, so "1" is sent.
        params.put("freePwdEnable", MGPreferenceManager.instance().getBoolean("freePassWordEnable", true) ? "1" : "0");
        // "_json" is added only in debug builds.
        if (DebugUtils.isDebug()) {
            params.put("_json", "1");
        }
        return params;
    }

    /**
     * Unlike the private builder, this one sends no _pid and adds partnerId when it is non-empty;
     * the empty-field and modouUse rules are the same.
     */
    public HashMap<String, String> buildPreParams(@NonNull String payId, @Nullable String bankNum, @Nullable String bindId, int modouUse, String partnerId) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(bankNum)) {
            params.put("bankNum", bankNum);
        }
        if (!TextUtils.isEmpty(bindId)) {
            params.put("bindId", bindId);
        }
        params.put("payId", payId);
        if (!TextUtils.isEmpty(partnerId)) {
            params.put("partnerId", partnerId);
        }
        if (modouUse > 0) {
            params.put("modouUse", String.valueOf(modouUse));
        }
        params.put("freePwdEnable", MGPreferenceManager.instance().getBoolean("freePassWordEnable", true) ? "1" : "0");
        if (DebugUtils.isDebug()) {
            params.put("_json", "1");
        }
        return params;
    }

    public void preShortcutPayByMwp(String pid, @NonNull String payId, @Nullable String bindId,
            @NonNull ResponseHandler<PFPreShortcutPayInfo> callback) {
        // The empty bankNum and a modouUse of 0 mean only the bindId path's keys (plus _pid, payId
        // and freePwdEnable) are sent.
        HashMap<String, String> params = buildPreShortcutPayParams(pid, "", payId, bindId, 0);
        mwpApi.requestDataByMwp("mwp.pay_cashier.preShortCutPay", "1", params, callback);
    }

    /**
     * 预新增跟关联支付位同一接口
     */
    public void preAddCardPay(String payId, String cardNo, int modou, String partnerId, ResponseHandler<PFPreShortcutPayInfo> callback) {
        // An empty bindId leaves only cardNo as bankNum, which marks this as the new-card case on
        // the shared pre-pay endpoint.
        HashMap<String, String> params = buildPreParams(payId, cardNo, "", modou, partnerId);

        mwpApi.requestDataByMwp("mwp.pay_cashier.preShortCutPay", "1", params, callback);
    }

    /**
     * Sends the map exactly as given, so the caller must have built it, for example with
     * buildPreParams.
     */
    public void preAddCardPay(HashMap<String, String> params, ResponseHandler<PFPreShortcutPayInfo> callback) {
        mwpApi.requestDataByMwp("mwp.pay_cashier.preShortCutPay", "1", params, callback);
    }

    /**
     * Sent in plain text; only tradeMark is optional.
     */
    public HashMap<String, String> buildSendSmsParams(@NonNull String payId, @NonNull String outPayId,
            @NonNull String bindId, @Nullable String tradeMark) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("outPayId", outPayId);
        params.put("bindId", bindId);
        if (!TextUtils.isEmpty(tradeMark)) {
            params.put("tradeMark", tradeMark);
        }
        return params;
    }

    /**
     * The same key encrypts certNo, cardHolderName, mobile, cardNo and any non-empty secNo,
     * effectYear or effectMonth; bankId and cardType stay in plain text.
     */
    public HashMap<String, String> buildSendSmsParamsWhenAdd(@NonNull String payId,
                                                 @NonNull String outPayId,
                                                 @Nullable String tradeMark,
                                                 @NonNull String key,
                                                 @NonNull String certNo,
                                                 @NonNull String cardHolderName,
                                                 @NonNull String bankId,
                                                 int cardType,
                                                 @NonNull String mobile,
                                                 @NonNull String cardNo,
                                                 String secNo, String effectYear, String effectMonth) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("payId", payId);
            params.put("outPayId", outPayId);
            if (!StringUtils.isEmpty(tradeMark)) {
                params.put("tradeMark", tradeMark);
            }

            // The encryptor is fetched from the component holder on every call, not held as a
            // field.
            PFEncryptor encryptor = BaseComponentHolder.getBaseComponent().encryptor();
            params.put("certNo", encryptor.encryptAES(certNo, key));
            params.put("cardHolderName", encryptor.encryptAES(cardHolderName, key));
            params.put("bankId", bankId);
            params.put("cardType", String.valueOf(cardType));
            params.put("mobile", encryptor.encryptAES(mobile, key));
            params.put("cardNo", encryptor.encryptAES(cardNo, key));
            if(!StringUtils.isEmpty(secNo)) {
                params.put("secNo", encryptor.encryptAES(secNo, key));
            }

            if(!StringUtils.isEmpty(effectYear)) {
                params.put("effectYear", encryptor.encryptAES(effectYear, key));
            }

            if(!StringUtils.isEmpty(effectMonth)) {
                params.put("effectMonth", encryptor.encryptAES(effectMonth, key));
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            LogUtils.logStackTrace(e);
            throw new IllegalStateException(e);
        }
        return params;
    }

    public void sendSmsByMwp(@NonNull String payId, @NonNull String outPayId, @NonNull String bindId,
            @Nullable String tradeMark, @NonNull ResponseHandler<PFAsyncResult> callback) {
        HashMap<String, String> params = buildSendSmsParams(payId, outPayId, bindId, tradeMark);
        // "async" is set only on this path; sendSmsWhenAdd sends its map unchanged, so any such
        // flag must already be in it.
        params.put("async", "1");
        mwpApi.requestDataByMwp("mwp.pay_cashier.shortcutSendSms", "1", params, callback);
    }

    public void sendSmsWhenAdd(HashMap<String, String> params, @NonNull ResponseHandler<PFAsyncResult> callback) {
        mwpApi.requestDataByMwp("mwp.pay_cashier.shortcutSendSms", "1", params, callback);
    }

    /**
     * Credentials follow a precedence: a non-empty passwordToken is sent and pwd is ignored,
     * otherwise pwd is encrypted with key, and if both are empty neither is sent.
     */
    public HashMap<String, String> buildShortcutPayParams(@NonNull String payId, @NonNull String bindId,
            @NonNull String outPayId, boolean isFreeSmsCode, @NonNull String verifyCode,
            @Nullable String tradeMark, String key, @Nullable String passwordToken, @Nullable String pwd, String secNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("bindId", bindId);
        params.put("outPayId", outPayId);
        params.put("isFreeSmsCode", isFreeSmsCode ? "1" : "0"); // 0:否,1:是
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("verifyCode", verifyCode);
        }
        if (!TextUtils.isEmpty(tradeMark)) {
            params.put("tradeMark", tradeMark);
        }
        if (!TextUtils.isEmpty(passwordToken)) {
            params.put("passwordToken", passwordToken);
        } else if (!TextUtils.isEmpty(pwd)) {
            params.put("pwd", PFPasswordManager.getEncryptedPwd(pwd, key));
        }

        if(!TextUtils.isEmpty(secNo)) {
            try {
                // Here secNo goes through AESUtil, not the PFEncryptor used when sending SMS for a
                // new card; a failure is rethrown as IllegalStateException without logging.
                params.put("secNo", AESUtil.encrypt(secNo, key));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    public Observable<PFAsyncResult> shortcutPay(@NonNull String payId, @NonNull String bindId,
            @NonNull String outPayId, boolean isFreeSmsCode, @NonNull String verifyCode,
            @Nullable String tradeMark, String key, @Nullable String passwordToken, @Nullable String pwd) {
        // Passes an empty secNo, so no secNo key is sent.
        return shortcutPay(payId, bindId, outPayId, isFreeSmsCode, verifyCode, tradeMark, key, passwordToken, pwd, "");
    }

    public Observable<PFAsyncResult> shortcutPay(@NonNull String payId, @NonNull String bindId,
            @NonNull String outPayId, boolean isFreeSmsCode, @NonNull String verifyCode,
            @Nullable String tradeMark, String key, @Nullable String passwordToken, @Nullable String pwd, String secNo) {
        HashMap<String, String> params = buildShortcutPayParams(payId, bindId, outPayId, isFreeSmsCode, verifyCode,
                tradeMark, key, passwordToken, pwd, secNo);
        // This endpoint takes version 1 as an int and returns an Observable; addCardPayByMwp posts
        // to the same endpoint through the callback API.
        return pfApi.request("mwp.pay_cashier.shortcutPayment", 1, params, PFAsyncResult.class);
    }

    /**
     * 新增卡并支付
     */
    public void addCardPayByMwp(HashMap<String, String> params, @NonNull ResponseHandler<PFAsyncResult> callback) {
        // The map is expected to come from buildAddCardPayParams, which holds the encrypted card
        // fields.
        mwpApi.requestDataByMwp("mwp.pay_cashier.shortcutPayment", "1", params, callback);
    }

    public HashMap<String, String> buildAddCardPayParams(@NonNull String payId,
                                             @NonNull String outPayId, @NonNull String tradeMark, @NonNull String bankId,
                                             int cardType, boolean isFreeSmsCode, @NonNull String verifyCode,
                                             String key, @Nullable String passwordToken, @Nullable String pwd, String mobile,
                                             String certNo, String cardNo, String cardHolderName, String secNo, String effectYear, String effectMonth) {
        HashMap<String, String> params = new HashMap<>();
        try {

            // The fields up to verifyCode are put unconditionally, so an empty tradeMark or
            // verifyCode is still sent as a key.
            params.put("payId", payId);
            params.put("outPayId", outPayId);
            params.put("tradeMark", tradeMark);
            params.put("bankId", bankId);
            params.put("cardType", String.valueOf(cardType));
            params.put("isFreeSmsCode", isFreeSmsCode ? "1" : "0"); // 0:否,1:是
            params.put("verifyCode", verifyCode);
            // Same precedence as buildShortcutPayParams: a non-empty passwordToken wins over pwd.
            if(!TextUtils.isEmpty(passwordToken)){
                params.put("passwordToken", passwordToken);
            }else if (!TextUtils.isEmpty(pwd)) {
                params.put("pwd", PFPasswordManager.getEncryptedPwd(pwd, key));
            }


            // Mobile, certificate number, card number and holder name are always encrypted; the
            // CVV and the expiry year and month are added only when non-empty.
            params.put("mobile", AESUtil.encrypt(mobile, key)); // 手机号
            params.put("certNo", AESUtil.encrypt(certNo, key)); // 证件号码
            params.put("cardNo", AESUtil.encrypt(cardNo, key)); // 卡号
            params.put("cardHolderName", AESUtil.encrypt(cardHolderName, key)); // 持卡人姓名
            if(!TextUtils.isEmpty(secNo)){
                params.put("secNo", AESUtil.encrypt(secNo, key));//信用卡cvv
            }
            if(!TextUtils.isEmpty(effectYear)){
                params.put("effectYear", AESUtil.encrypt(effectYear, key));//信用卡过期年
            }
            if(!TextUtils.isEmpty(effectMonth)){
                params.put("effectMonth", AESUtil.encrypt(effectMonth, key));//信用卡过期月
            }
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            throw new IllegalStateException(e);
        }

        return params;
    }

    /**
     * Both values are stored as given, with no empty checks.
     */
    public HashMap<String, String> buildShortcutPayQueryParams(String type, @NonNull String outPayId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("outPayId", outPayId);
        return params;
    }
}

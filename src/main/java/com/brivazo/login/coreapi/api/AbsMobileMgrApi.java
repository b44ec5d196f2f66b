/*
 * Requests for binding and changing the account's mobile number. Each method posts a HashMap of
 * form fields through ExtendableRequest, using elements [0] and [1] of the array from its abstract
 * *Api() method. Every method uses the same six-argument post, with true as the fourth argument
 * and null as the last, and returns the int that post gives back. The caller passes a
 * changeMobileToken to both getBindMobileSms and checkBindMobileSms. The identity-problem requests
 * share the fixed eventType "0".
 */
package com.brivazo.login.coreapi.api;

import android.text.TextUtils;

import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.coreapi.data.BindMobileData;
import com.brivazo.login.coreapi.data.ChangePhoneCaptchaData;
import com.brivazo.login.coreapi.data.IdentifyProblemData;
import com.brivazo.login.coreapi.data.IsIdentifyData;
import com.brivazo.login.coreapi.data.VerifyChangeSmsData;
import com.brivazo.login.coreapi.data.VerifyIdentifyData;
import com.brivazo.login.coreapi.data.VerifySmsData;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsMobileMgrApi {
    public AbsMobileMgrApi() {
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
    public abstract String[] isBindMobileApi();

    public abstract String[] getChangeMobileSmsApi();

    public abstract String[] isIdentifyCheckedApi();

    public abstract String[] checkChangeMobileSmsApi();

    public abstract String[] getIdentifyProblemApi();

    public abstract String[] checkIdentifyProblemApi();

    public abstract String[] getBindMobileSmsApi();

    public abstract String[] confirmContinueBindMobileApi();

    public abstract String[] checkBindMobileSmsApi();

    public abstract String[] confirmChangeMobileApi();

    public <T extends BindMobileData> int isBindMobile(ExtendableCallback<T> callback) {
        return ExtendableRequest.post(isBindMobileApi()[0], isBindMobileApi()[1], null, true, callback, null);
    }

    public <T> int getChangeMobileSms(
            String captKey, String captCode,
            ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(2);
        // Captcha key and code are added independently: an empty key with a non-empty code still
        // sends captcode alone. With neither, an empty map is sent rather than null.
        if (!TextUtils.isEmpty(captKey)) {
            params.put("captkey", captKey);
        }
        if (!TextUtils.isEmpty(captCode)) {
            params.put("captcode", captCode);
        }
        return ExtendableRequest.post(getChangeMobileSmsApi()[0], getChangeMobileSmsApi()[1], params, true, callback, null);
    }

    public <T extends VerifySmsData> int checkChangeMobileSms(String smsCode, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("code", smsCode);
        return ExtendableRequest.post(checkChangeMobileSmsApi()[0], checkChangeMobileSmsApi()[1], params, true, callback, null);
    }

    public <T extends IsIdentifyData> int isIdentifyChecked(ExtendableCallback<T> callback) {
        return ExtendableRequest.post(isIdentifyCheckedApi()[0], isIdentifyCheckedApi()[1], null, true, callback, null);
    }

    public <T extends IdentifyProblemData> int getIdentifyProblem(ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(1);
        // eventType is the fixed string "0". checkIdentifyProblem sends the same value, so
        // changing one means changing both.
        params.put("eventType", "0");
        return ExtendableRequest.post(getIdentifyProblemApi()[0], getIdentifyProblemApi()[1], params, true, callback, null);
    }

    public <T extends VerifyIdentifyData> int checkIdentifyProblem(
            String checkKey, String checkValue, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(3);
        params.put("eventType", "0");
        params.put("checkKey", checkKey);
        params.put("checkValue", checkValue);
        return ExtendableRequest.post(checkIdentifyProblemApi()[0], checkIdentifyProblemApi()[1], params, true, callback, null);
    }

    public <T extends ChangePhoneCaptchaData> int getBindMobileSms(
            String areaCode, String mobile, String captKey, String captCode,
            String changeMobileToken, ExtendableCallback<T> callback) {
        // areaCode, mobile and changeMobileToken are always put, even when null. Only the captcha
        // fields are skipped when empty.
        Map<String, String> params = new HashMap<String, String>(5);
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        if (!TextUtils.isEmpty(captKey)) {
            params.put("captkey", captKey);
        }
        if (!TextUtils.isEmpty(captCode)) {
            params.put("captcode", captCode);
        }
        params.put("changeMobileToken", changeMobileToken);
        return ExtendableRequest.post(getBindMobileSmsApi()[0], getBindMobileSmsApi()[1], params, true, callback, null);
    }

    public <T> int confirmContinueBindMobile(String confirmToken, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("confirmToken", confirmToken);
        return ExtendableRequest.post(confirmContinueBindMobileApi()[0], confirmContinueBindMobileApi()[1], params, true, callback, null);
    }

    public <T extends VerifyChangeSmsData> int checkBindMobileSms(
            String areaCode, String mobile, String smsCode, String changeMobileToken,
            ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(4);
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("code", smsCode);
        // Sends the same areaCode, mobile and changeMobileToken keys as getBindMobileSms, together
        // with the received SMS code under "code".
        params.put("changeMobileToken", changeMobileToken);
        return ExtendableRequest.post(checkBindMobileSmsApi()[0], checkBindMobileSmsApi()[1], params, true, callback, null);
    }

    public <T> int confirmChangeMobile(String confirmToken, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(1);
        // confirmChangeMobile and confirmContinueBindMobile each send only confirmToken, each to
        // its own descriptor.
        params.put("confirmToken", confirmToken);
        return ExtendableRequest.post(confirmChangeMobileApi()[0], confirmChangeMobileApi()[1], params, true, callback, null);
    }
}

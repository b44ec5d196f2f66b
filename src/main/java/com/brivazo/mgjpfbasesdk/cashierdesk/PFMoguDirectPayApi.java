/*
 * Sends a direct payment request to a cashier endpoint chosen by the pay type. moguDirectPay first
 * fetches a random number through PFPwdApi.getSrandNum. Only inside that success callback does it
 * build the parameters, encrypt the password with a key derived from the number, and issue the GET
 * through BaseApi. If the random-number fetch fails, its code and message go straight to the
 * caller's callback, so each call ends in exactly one success or failure path.
 */
package com.brivazo.mgjpfbasesdk.cashierdesk;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UnpackUICallback;
import com.brivazo.mgjpfbasesdk.data.PFSrandNum;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdApi;
import com.brivazo.mgjpfbasesdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PFMoguDirectPayApi {
    public static final int MOGU_DIRECT_PAY_TYPE_FUND = 0;
    public static final int MOGU_DIRECT_PAY_TYPE_BALANCE = 1;
    public static final int MOGU_DIRECT_PAY_TYPE_MAILO = 2;

    /**
     * Types 0, 1 and 2 map to their own paths. Any other value leaves the path as "", which is
     * still passed to PFPayBaseApi.genCashierReqApi.
     */
    private static String genCashierReqApi(int payType) {
        String path = "";
        if (payType == MOGU_DIRECT_PAY_TYPE_FUND) {
            path = "fundBalancePay";
        } else if (payType == MOGU_DIRECT_PAY_TYPE_BALANCE) {
            path = "balancePay";
        } else if (payType == MOGU_DIRECT_PAY_TYPE_MAILO) {
            path = "mailoPay";
        }
        return PFPayBaseApi.genCashierReqApi(path);
    }

    public static void moguDirectPay(int moguDirectPayType, final String _pid, final String payId,
                                    final String pwd, final UnpackUICallback callback) {
        // The endpoint is resolved before the asynchronous call and captured by the callback
        // below.
        final String finalApi = genCashierReqApi(moguDirectPayType);

        PFPwdApi.getSrandNum(new PFUICallback<PFSrandNum>() {
            @Override
            public void onSuccess(PFSrandNum srandNumInfo) {
                // The random number is only used to derive the encryption key, so it matters only
                // when a password is supplied.
                String randNum = srandNumInfo.getRandNum();

                Map<String, String> params = new HashMap<>();
                params.put("_pid", _pid);
                params.put("payId", payId);
                // pwd is added only when it is non-empty. If encryption throws, the caller gets the
                // failure and no request is sent.
                if (!TextUtils.isEmpty(pwd)) {
                    try {
                        params.put("pwd", PFPwdApi.getEncryptedPwd(pwd, PFPwdApi.getKey(randNum)));
                    } catch (Exception e) {
                        LogUtils.logStackTrace(e);
                        callback.onFailure(-1, e.getMessage());
                        return;
                    }
                }
                BaseApi.getInstance().get(finalApi, params, true, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}

package com.brivazo.mgjpaysdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.model.BankCardInfoData;
import com.brivazo.mgjpaysdk.data.model.CheckOutData;
import com.brivazo.mgjpaysdk.data.model.PayPasswordSetData;
import com.brivazo.mgjpaysdk.data.model.PayResultData;
import com.brivazo.mgjpaysdk.data.model.TradeMarkData;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.util.PaySDKSysParamUtil;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.data.PFSrandNum;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The older REST cashier calls of the pay SDK (direct, third-party and bank-card pay, the pay
 * password and real-name checks), each answered in the MGBaseData envelope to a UICallback. Every
 * URL is a root + action + "/v1"; the pay password and the card fields go encrypted with a key
 * made from a fresh server random number, as the bind-card calls do.
 */
public class ApiPay {
    private static final String WALLET_PWD_ROOT = "https://f.shop.example/wallet/pwd/";

    private static ApiPay sInstance;

    private ApiPay() {
    }

    public static synchronized ApiPay instance(Context ctx) {
        if (sInstance == null) {
            sInstance = new ApiPay();
        }
        return sInstance;
    }

    /** Whether the user has a pay password, with the real-name status. */
    public void checkPasswordSet(UICallback<PayPasswordSetData> callback) {
        BaseApi.getInstance().get(WALLET_PWD_ROOT + "checkPasswordSet" + Links.CASHIER_API_VERSION,
                params(), PayPasswordSetData.class, callback);
    }

    public void verifyRealNameAndBirthday(String name, String birthday, UICallback<MGBaseData> callback) {
        Map<String, String> params = params();
        params.put("realName", name);
        params.put("birthday", birthday);
        BaseApi.getInstance().post(WALLET_PWD_ROOT + "verifyRealNameAndBirthday" + Links.CASHIER_API_VERSION,
                params, MGBaseData.class, callback);
    }

    /** Balance (1), fund (2) or credit (3) pay of an order with the pay password. */
    public void moguDirectPay(int payType, String payId, int modou, String pwd, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("modouUse", String.valueOf(modou));
        moguDirectPay(payType, params, pwd, callback);
    }

    public void moguDirectPay(final int payType, final Map<String, String> payParams, final String pwd,
                              final UICallback<MGBaseData> callback) {
        withKey(callback, new KeyAction() {
            @Override
            public void run(String key) {
                Map<String, String> params = params();
                params.putAll(payParams);
                if (!TextUtils.isEmpty(pwd)) {
                    params.put("pwd", PFPwdApi.getEncryptedPwd(pwd, key));
                }
                BaseApi.getInstance().post(Links.urlForPayType(payType), params, MGBaseData.class, callback);
            }
        });
    }

    /** The token of a WeChat (7) or Alipay (8) payment. */
    public void thirdPay(int payType, String payId, int modou, UICallback<CheckOutData> callback) {
        Map<String, String> params = params();
        params.put("payId", payId);
        params.put("modouUse", String.valueOf(modou));
        BaseApi.getInstance().post(Links.urlForPayType(payType), params, CheckOutData.class, callback);
    }

    /** Pre-pay with a bound card. */
    public void preShortcutPayById(String bindId, String payId, int modou, UICallback<BankCardInfoData> callback) {
        prePay(shortcutApi().buildPreParams(payId, null, bindId, modou, null), callback);
    }

    /** Pre-pay with the number of a card being added. */
    public void preShortcutPayByNum(String cardNo, String payId, int modou, UICallback<BankCardInfoData> callback) {
        prePay(shortcutApi().buildPreParams(payId, cardNo, null, modou, null), callback);
    }

    /** Sends the SMS code for a card being added, with its details. */
    public void sendSmsInAddNew(final String payId, final String outPayId, final String bankId, final int cardType,
                                final String mobile, final String certNo, final String cardNo,
                                final String cardHolderName, final String secNo, final String effectYear,
                                final String effectMonth, final UICallback<TradeMarkData> callback) {
        withKey(callback, new KeyAction() {
            @Override
            public void run(String key) {
                Map<String, String> params = params();
                params.putAll(shortcutApi().buildSendSmsParamsWhenAdd(payId, outPayId, null, key, certNo,
                        cardHolderName, bankId, cardType, mobile, cardNo, secNo, effectYear, effectMonth));
                BaseApi.getInstance().post(PaymentService.genCashierReq("shortcutSendSms"), params,
                        TradeMarkData.class, callback);
            }
        });
    }

    /** Pays with the bound card the pre-pay step kept, with its password token or password. */
    public void cardPay(final UICallback<PayResultData> callback) {
        withKey(callback, new KeyAction() {
            @Override
            public void run(String key) {
                PayDataKeeper data = PayDataKeeper.ins();
                Map<String, String> params = params();
                params.putAll(shortcutApi().buildShortcutPayParams(data.payId, data.bindId, data.outPayId,
                        data.isFreeSmsCode, data.verifyCode, data.tradeMark, key, data.passwordToken,
                        data.password, data.secNo));
                BaseApi.getInstance().post(PaymentService.genCashierReq("shortcutPayment"), params,
                        PayResultData.class, callback);
            }
        });
    }

    private void prePay(HashMap<String, String> payParams, UICallback<BankCardInfoData> callback) {
        Map<String, String> params = params();
        params.putAll(payParams);
        BaseApi.getInstance().post(PaymentService.genCashierReq("preShortCutPay"), params,
                BankCardInfoData.class, callback);
    }

    private static PFShortcutPayApi shortcutApi() {
        return PayComponentHolder.getPayComponent().shortcutPayApi();
    }

    private static Map<String, String> params() {
        return new HashMap<>(PaySDKSysParamUtil.ins().getParams());
    }

    private interface KeyAction {
        void run(String key);
    }

    /** Runs the action with a key made from a fresh server random number; a failure goes to the callback. */
    private static void withKey(final UICallback<?> callback, final KeyAction action) {
        PFPwdApi.getSrandNum(new PFUICallback<PFSrandNum>() {
            @Override
            public void onSuccess(PFSrandNum data) {
                try {
                    action.run(PFPwdApi.getKey(data.getRandNum()));
                } catch (RuntimeException e) {
                    // An encryption failure reaches the callback instead of a half-filled request.
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}

/*
 * Wraps the union pay cashier calls as Observables over PFApi, each a version 1 POST to a named
 * mwp.pay_cashier api. The index and unbind calls send plain params. The prepare, SMS and pay
 * calls first wait for keyProvider's key, then build params from the card and the payment through
 * encrypted, with the card number, the ID number and the CVV encrypted by AESUtil. The SMS and pay
 * calls also mark the request async and are answered with AsyncInfo.
 */
package com.brivazo.mgjpaysdk.api;

import com.brivazo.mgjpaysdk.data.UpIndexData;
import com.brivazo.mgjpaysdk.data.UpInfoData;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.bindcard.util.AESUtil;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.StringUtils;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * The union pay calls: the cards bound for it, preparing a payment with a card, sending the SMS
 * code, paying, and unbinding a card. Card secrets are encrypted with the server's key first.
 */
public class UnionPaymentService {
    private final PFApi pfApi;
    /**
     * get is called once for each encrypting request, so each request builds its params with the
     * key that call emits.
     */
    private final EncryptionKeyProvider keyProvider;

    public UnionPaymentService(PFApi pfApi, EncryptionKeyProvider keyProvider) {
        this.pfApi = pfApi;
        this.keyProvider = keyProvider;
    }

    /**
     * Goes out without the key step or any encryption; payId is put even when null.
     */
    public Observable<UpIndexData> getUpIndex(String payId, int modou) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("modouUse", String.valueOf(modou));
        return pfApi.request(PFRequest.post("mwp.pay_cashier.upIndex", 1, params, UpIndexData.class));
    }

    public Observable<UpInfoData> preUpPay(final BankCard card, final PayParams payParams) {
        // flatMap starts the request only after the key has come and the params are built. A key
        // failure or an encryption failure reaches the subscriber as an error, and then no request
        // is made.
        return encrypted(card, payParams).flatMap(new Func1<HashMap<String, String>, Observable<UpInfoData>>() {
            @Override
            public Observable<UpInfoData> call(HashMap<String, String> params) {
                return pfApi.request(PFRequest.post("mwp.pay_cashier.preUpPay", 1, params, UpInfoData.class));
            }
        });
    }

    public Observable<AsyncInfo> sendSmsByInfo(BankCard card, PayParams payParams) {
        // Goes to the same upSendSms api with the same params as sendSmsAgainInCard; only the card
        // fields the caller sets differ.
        return asyncCall("mwp.pay_cashier.upSendSms", card, payParams);
    }

    public Observable<AsyncInfo> sendSmsAgainInCard(BankCard card, PayParams payParams) {
        return asyncCall("mwp.pay_cashier.upSendSms", card, payParams);
    }

    public Observable<AsyncInfo> addCardPay(BankCard card, PayParams payParams) {
        return asyncCall("mwp.pay_cashier.upAddCardPay", card, payParams);
    }

    public Observable<AsyncInfo> cardPay(BankCard card, PayParams payParams) {
        return asyncCall("mwp.pay_cashier.upCardPay", card, payParams);
    }

    /**
     * Unbinding needs only the bind id, and the answer is taken as a plain String.
     */
    public Observable<String> unbindCard(String bindId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bindId", bindId);
        return pfApi.request(PFRequest.post("mwp.pay_cashier.upUnbindCard", 1, params, String.class));
    }

    private Observable<AsyncInfo> asyncCall(final String apiName, BankCard card, PayParams payParams) {
        return encrypted(card, payParams).flatMap(new Func1<HashMap<String, String>, Observable<AsyncInfo>>() {
            @Override
            public Observable<AsyncInfo> call(HashMap<String, String> params) {
                // Added after encryption, on the map that encrypted built for this request alone.
                params.put("async", "1");
                return pfApi.request(PFRequest.post(apiName, 1, params, AsyncInfo.class));
            }
        });
    }

    /**
     * The card's and the payment's fields that are set; the card number, the ID number and the
     * CVV go encrypted.
     */
    private Observable<HashMap<String, String>> encrypted(final BankCard card, final PayParams payParams) {
        return keyProvider.get().map(new Func1<String, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> call(String key) {
                HashMap<String, String> params = new HashMap<>();
                // put leaves out empty values, so unset optional fields are missing from the
                // request, not sent as empty.
                put(params, "payId", payParams.payId);
                put(params, "outPayId", payParams.outPayId);
                put(params, "verifyCode", payParams.verifyCode);
                // modouUse and cardType are always sent, even when zero: a modou of 0 goes as "0".
                params.put("modouUse", String.valueOf(payParams.modou));
                put(params, "bindId", card.bindId);
                put(params, "bankId", card.bankId);
                put(params, "cardHolderName", card.cardHolderName);
                put(params, "mobile", card.mobile);
                put(params, "effectYear", card.effectYear);
                put(params, "effectMonth", card.effectMonth);
                put(params, "isRememberCardNum", card.isRememberCardNum);
                params.put("cardType", String.valueOf(card.cardType));
                // Each secret is encrypted only when it is non-empty.
                try {
                    if (!StringUtils.isEmpty(card.cardNo)) {
                        params.put("cardNo", AESUtil.encrypt(card.cardNo, key));
                    }
                    if (!StringUtils.isEmpty(card.certNo)) {
                        params.put("certNo", AESUtil.encrypt(card.certNo, key));
                    }
                    if (!StringUtils.isEmpty(card.secNo)) {
                        params.put("secNo", AESUtil.encrypt(card.secNo, key));
                    }
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                    // An exception thrown inside map becomes the Observable's onError under
                    // RxJava, so the subscriber sees the failure instead of a request with plain
                    // secrets.
                    throw new IllegalStateException(e);
                }
                return params;
            }
        });
    }

    private static void put(HashMap<String, String> params, String key, String value) {
        // Skips any value that StringUtils.isEmpty treats as empty.
        if (!StringUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}

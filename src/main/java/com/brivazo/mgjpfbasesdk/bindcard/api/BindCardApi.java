/*
 * Sends the bank-card binding requests: adding a card, sending its SMS code, confirming the add
 * with payment, and querying the bind result. Each request URL is the card base path, then an
 * action name, then a version suffix. The SMS and pay calls first fetch a random number through
 * PFPwdApi, derive an AES key from it and encrypt the personal and card fields before issuing the
 * request. A failure to fetch the number or to encrypt goes to the caller's callback, and no
 * request is sent. Card details come in an AddCardInfoParam built with AddCardInfoBuilder, and
 * queryBindResult takes its outPayId from the shared BindCardDataKeeper instead.
 */
package com.brivazo.mgjpfbasesdk.bindcard.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.RawCallback;
import com.bellano.api.UICallback;
import com.brivazo.mgjpfbasesdk.bindcard.data.keeper.BindCardDataKeeper;
import com.brivazo.mgjpfbasesdk.bindcard.data.model.AddBankCardNewData;
import com.brivazo.mgjpfbasesdk.bindcard.data.model.BindCardQueryResult;
import com.brivazo.mgjpaysdk.data.model.TradeMarkData;
import com.brivazo.mgjpfbasesdk.data.PFSrandNum;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdApi;
import com.brivazo.mgjpfbasesdk.bindcard.util.AESUtil;

import java.util.HashMap;
import java.util.Map;

public class BindCardApi {
    /**
     * Base path that genReq puts before every action name.
     */
    private static final String BINDCARD_API_URL = "https://f.shop.example/wallet/Card/";
    /**
     * Version suffix that genReq appends after the action name.
     */
    private static final String REQ_API_F_SUF = "/v1";

    /**
     * 增加"银行卡卡号,银行卡类型,交易金额,支付ID
     */
    public static void addBankCardRequest(String cardNumber, String cardType, String amount, String payId,
            UICallback<AddBankCardNewData> callback) {
        // cardNo and cardType are always sent, even when null.
        Map<String, String> params = new HashMap<>();
        params.put("cardNo", cardNumber);
        params.put("cardType", cardType);
        // amount and payId are optional and are left out entirely when null or empty.
        if (!TextUtils.isEmpty(amount)) {
            params.put("amount", amount);
        }
        if (!TextUtils.isEmpty(payId)) {
            params.put("payId", payId);
        }

        // The response is parsed into AddBankCardNewData before it reaches the callback.
        BaseApi.getInstance().get(genReq("addBankCardPayRequest"), params, AddBankCardNewData.class,
                true,
                callback);
    }

    /**
     * Each call fetches a new random number first, so the key and the request are built only
     * inside its success callback.
     */
    public static void pay4AddCard(final AddCardInfoParam param, final RawCallback callback) {
        PFPwdApi.getSrandNum(new PFUICallback<PFSrandNum>() {
            @Override
            public void onSuccess(PFSrandNum srandNumInfo) {
                String randNum = srandNumInfo.getRandNum();
                // Sensitive fields are AES-encrypted with a key derived from the server's random number
                String key = AESUtil.getKey(randNum);

                Map<String, String> params = new HashMap<>();
                // These fields go in plain text; cardType becomes its decimal string and is "0" if
                // the builder never set it.
                params.put("outPayId", param.outPayId);
                params.put("tradeMark", param.tradeMark);
                params.put("bankId", param.bankId);
                params.put("cardType", String.valueOf(param.cardType));
                params.put("verifyCode", param.verifyCode);

                // If any encryption throws, the caller's callback gets the failure and no request
                // is sent.
                try {
                    params.put("mobile", AESUtil.encrypt(param.mobile, key));
                    params.put("certNo", AESUtil.encrypt(param.certNo, key));
                    params.put("cardNo", AESUtil.encrypt(param.cardNo, key));
                    params.put("cardHolderName", AESUtil.encrypt(param.cardHolderName, key));
                    params.put("secNo", AESUtil.encrypt(param.secNo, key));

                    // The payment password is optional and uses PFPwdApi's own encryption with the
                    // same key instead of AESUtil.encrypt.
                    if (!TextUtils.isEmpty(param.pwd)) {
                        params.put("pwd", PFPwdApi.getEncryptedPwd(param.pwd, key));
                    }

                    // The expiry year and month are each encrypted only when present and are
                    // omitted otherwise.
                    if (!TextUtils.isEmpty(param.effectYear)) {
                        params.put("effectYear", AESUtil.encrypt(param.effectYear, key));
                    }
                    if (!TextUtils.isEmpty(param.effectMonth)) {
                        params.put("effectMonth", AESUtil.encrypt(param.effectMonth, key));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A local encryption failure is reported with code -1 and the exception
                    // message.
                    callback.onFailure(-1, e.getMessage());
                    return;
                }

                // This call has no response class, so the RawCallback gets the response unparsed.
                BaseApi.getInstance().get(genReq("addBankCardPay"), params, true, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure to get the random number is passed to the caller with the server's
                // code and message unchanged.
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * Encrypts the same personal and card fields as pay4AddCard but sends no verifyCode or pwd,
     * and the response is parsed into TradeMarkData.
     */
    public static void sendSms4AddCard(final AddCardInfoParam param,
            final UICallback<TradeMarkData> callback) {
        PFPwdApi.getSrandNum(new PFUICallback<PFSrandNum>() {
            @Override
            public void onSuccess(PFSrandNum info) {
                String randNum = info.getRandNum();
                String key = AESUtil.getKey(randNum);

                Map<String, String> params = new HashMap<>();
                // Unlike pay4AddCard, tradeMark is sent here only when non-empty.
                if (!TextUtils.isEmpty(param.tradeMark)) {
                    params.put("tradeMark", param.tradeMark);
                }
                params.put("payId", "");
                params.put("outPayId", param.outPayId);
                params.put("bankId", param.bankId);
                params.put("cardType", String.valueOf(param.cardType));

                try {
                    params.put("mobile", AESUtil.encrypt(param.mobile, key));
                    params.put("certNo", AESUtil.encrypt(param.certNo, key));
                    params.put("cardNo", AESUtil.encrypt(param.cardNo, key));
                    params.put("cardHolderName", AESUtil.encrypt(param.cardHolderName, key));
                    params.put("secNo", AESUtil.encrypt(param.secNo, key));
                    if (!TextUtils.isEmpty(param.effectYear)) {
                        params.put("effectYear", AESUtil.encrypt(param.effectYear, key));
                    }
                    if (!TextUtils.isEmpty(param.effectMonth)) {
                        params.put("effectMonth", AESUtil.encrypt(param.effectMonth, key));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(-1, e.getMessage());
                    return;
                }

                BaseApi.getInstance().get(genReq("addBankCardSendSms"), params, TradeMarkData.class,
                        true, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public static void queryBindResult(UICallback<BindCardQueryResult> callback) {
        Map<String, String> params = new HashMap<>();
        // outPayId comes from the shared BindCardDataKeeper, so it must have been stored there
        // before this query.
        params.put("outPayId", BindCardDataKeeper.ins().getOutPayId());

        BaseApi.getInstance().get(genReq("queryBindResult"), params, BindCardQueryResult.class,
                true, callback);
    }


    /**
     * For example, genReq("queryBindResult") gives the base path, then "queryBindResult", then
     * "/v1".
     */
    private static String genReq(String path) {
        return BINDCARD_API_URL + path + REQ_API_F_SUF;
    }

    /**
     * Each setter stores one value and returns the builder for chaining. Strings never set stay
     * null, and cardType stays 0.
     */
    public static class AddCardInfoBuilder {
        private String mBankId;
        private String mCardNo;
        private int mCardType;
        private String mCardHolderName;
        private String mCertNo;
        private String mEffectYear;
        private String mEffectMonth;
        private String mMobile;
        private String mOutPayId;
        private String mSecNo;
        private String mTradeMark;
        private String mVerifyCode;
        private String mPwd;

        public AddCardInfoBuilder bankId(String bankId) {
            mBankId = bankId;
            return this;
        }

        public AddCardInfoBuilder cardNo(String cardNo) {
            mCardNo = cardNo;
            return this;
        }

        public AddCardInfoBuilder cardHolderName(String cardHolderName) {
            mCardHolderName = cardHolderName;
            return this;
        }

        public AddCardInfoBuilder cardType(int cardType) {
            mCardType = cardType;
            return this;
        }

        public AddCardInfoBuilder certNo(String certNo) {
            mCertNo = certNo;
            return this;
        }

        public AddCardInfoBuilder effectMonth(String effectMonth) {
            mEffectMonth = effectMonth;
            return this;
        }

        public AddCardInfoBuilder effectYear(String effectYear) {
            mEffectYear = effectYear;
            return this;
        }

        public AddCardInfoBuilder mobile(String mobile) {
            mMobile = mobile;
            return this;
        }

        public AddCardInfoBuilder outPayId(String outPayId) {
            mOutPayId = outPayId;
            return this;
        }

        public AddCardInfoBuilder secNo(String secNo) {
            mSecNo = secNo;
            return this;
        }

        public AddCardInfoBuilder tradeMark(String tradeMark) {
            mTradeMark = tradeMark;
            return this;
        }

        public AddCardInfoBuilder verifyCode(String verifyCode) {
            mVerifyCode = verifyCode;
            return this;
        }

        public AddCardInfoBuilder pwd(String pwd) {
            mPwd = pwd;
            return this;
        }

        /**
         * Copies the builder's current values, so changing the builder afterwards does not alter a
         * param already built.
         */
        public AddCardInfoParam build() {
            return new AddCardInfoParam(this);
        }
    }

    /**
     * The request methods read these public fields directly, and null fields are passed on as they
     * are.
     */
    public static class AddCardInfoParam {
        public String bankId;
        public String cardNo;
        public int cardType;
        public String cardHolderName;
        public String certNo;
        public String effectYear;
        public String effectMonth;
        public String mobile;
        public String outPayId;
        public String secNo;
        public String tradeMark;
        public String verifyCode;
        public String pwd;

        private AddCardInfoParam() {
        }

        /**
         * Copies every builder field one-for-one, with no validation or defaults.
         */
        public AddCardInfoParam(AddCardInfoBuilder builder) {
            bankId = builder.mBankId;
            cardNo = builder.mCardNo;
            cardType = builder.mCardType;
            cardHolderName = builder.mCardHolderName;
            certNo = builder.mCertNo;
            effectYear = builder.mEffectYear;
            effectMonth = builder.mEffectMonth;
            mobile = builder.mMobile;
            outPayId = builder.mOutPayId;
            secNo = builder.mSecNo;
            tradeMark = builder.mTradeMark;
            verifyCode = builder.mVerifyCode;
            pwd = builder.mPwd;
        }
    }
}

/*
 * Single process-wide store for the state of a bank-card payment flow, such as card and holder
 * details, entered credentials, the verification-code attempt count and the request flag.
 * setBankCardInfo fills the bank-side fields from a server response, setBankInfo fills the
 * holder-side fields from user input, and getBankCard copies the result into a BankCard. clean
 * resets most fields for the next flow. Fields are public and unsynchronized, so every reader and
 * writer shares the same values.
 */
package com.brivazo.mgjpaysdk.data.keeper;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.BankCard;
import com.brivazo.mgjpaysdk.data.PreShortcutPayResponse;

public class PayDataKeeper {
    /**
     * The field is volatile so that the double-checked creation in ins() gives other threads a
     * fully built instance.
     */
    private static volatile PayDataKeeper instance;
    public int verifyCodeTryCount;
    public boolean isRequesting;
    public String payId;
    public String bindId;
    public String bankId;
    public String outPayId;
    public String cardNo;
    public String mobile;
    public String certNo;
    public String cardHolderName;
    public String secNo;
    private String bankName;
    public String password;
    public String passwordToken;
    public String effectYear;
    public String effectMonth;
    public String verifyCode;
    /**
     * Starts at 0, which matches neither branch of getFullBankName, so no type suffix is added
     * until it becomes 1 or 2.
     */
    public int cardType;
    public String tradeMark;
    public String finalPrice;
    public int modou;

    public boolean isFreeSmsCode = false;
    /**
     * 已选储蓄卡
     */
    public String lastCardNo;
    public String lastCertNo;
    public String lastName;
    public String lastmobile;

    /**
     * PayDataKeeper.
     */
    private PayDataKeeper() {
        // Boolean.FALSE unboxes to false, so this block never runs; its only effect is a reference
        // to BreakPreverified.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * ins.
     *
     * @return PayDataKeeper
     */
    public static PayDataKeeper ins() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PayDataKeeper.class) {
                if (instance == null) {
                    instance = new PayDataKeeper();
                }
            }
        }
        return instance;
    }

    public String getFullBankName(Context ctx) {
        String typeName = "";
        if (ctx != null) {
            // The suffix comes from cardType: 2 and 1 each pick their own string resource, and any
            // other value or a null ctx adds nothing. String concatenation turns a null bankName
            // into the text "null", so right after clean (cardType 1) the result is "null"
            // followed by the type-1 suffix.
            if (cardType == 2) {
                typeName = ctx.getResources().getString(R.string.paysdk_name_card_2);
            } else if (cardType == 1) {
                typeName = ctx.getResources().getString(R.string.paysdk_name_card_1);
            }
        }

        return bankName + typeName;
    }

    /**
     * setBankInfo.
     *
     * @param cardHolderName 持卡人
     * @param certNo         身份证号
     * @param cardMobile     银行预留手机号
     * @param backNum        卡后3位
     * @param effectMonth    失效月
     * @param effectYear     失效年
     */
    public void setBankInfo(String cardHolderName, String certNo, String cardMobile, String backNum,
                            String effectMonth, String effectYear) {
        // Every value overwrites its field, even a null one. Calling this after setBankCardInfo
        // replaces the mobile that call may have set.
        this.cardHolderName = cardHolderName;
        this.certNo = certNo;
        this.mobile = cardMobile;
        this.secNo = backNum;
        this.effectMonth = effectMonth;
        this.effectYear = effectYear;
    }

    /**
     * setBankCardInfo.
     *
     * @param bankCardInfo bankCardInfo
     */
    public void setBankCardInfo(PreShortcutPayResponse bankCardInfo) {
        // bankId, bankName, cardType and outPayId are always overwritten; bankCardInfo must be
        // non-null.
        this.bankId = bankCardInfo.getBankId();
        this.bankName = bankCardInfo.getBankName();
        this.cardType = bankCardInfo.getCardType();
        this.outPayId = bankCardInfo.getOutPayId();
        // Card number and mobile are replaced only by non-empty response values, so values entered
        // earlier survive an empty reply.
        if (!TextUtils.isEmpty(bankCardInfo.getCardNo())) {
            this.cardNo = bankCardInfo.getCardNo();
        }
        if (!TextUtils.isEmpty(bankCardInfo.getMobile())) {
            this.mobile = bankCardInfo.getMobile();
        }
    }

    /**
     * clean.
     */
    public void clean() {
        // passwordToken, finalPrice, modou and isFreeSmsCode are left as they were.
        this.payId = null;
        this.bindId = null;
        this.bankId = null;
        this.bankName = null;
        // cardType goes back to 1, not 0, so after clean isCreditCard is false and getFullBankName
        // adds the type-1 suffix.
        this.cardType = 1;
        this.outPayId = null;
        this.cardNo = null;
        this.cardHolderName = null;
        this.certNo = null;
        this.mobile = null;
        this.secNo = null;
        this.effectYear = null;
        this.effectMonth = null;
        this.password = null;
        this.verifyCode = null;
        this.tradeMark = null;
        this.verifyCodeTryCount = 0;
        this.isRequesting = false;
        this.lastCardNo = null;
        this.lastCertNo = null;
        this.lastName = null;
        this.lastmobile = null;
    }

    /**
     * getBankCard.
     *
     * @return BankCard
     */
    public BankCard getBankCard() {
        // Copies the current field values into a new BankCard, so later reassignments in the
        // keeper do not change it. password, verifyCode, payId and outPayId are not carried over.
        BankCard bankCard = new BankCard();
        bankCard.bankId = this.bankId;
        bankCard.cardNo = this.cardNo;
        bankCard.cardHolderName = this.cardHolderName;
        bankCard.cardType = this.cardType;
        bankCard.certNo = this.certNo;
        bankCard.effectMonth = this.effectMonth;
        bankCard.effectYear = this.effectYear;
        bankCard.mobile = this.mobile;
        bankCard.secNo = this.secNo;
        bankCard.tradeMark = this.tradeMark;
        bankCard.bindId = this.bindId;
        return bankCard;
    }

    /**
     * isCreditCard.
     *
     * @return true or false
     */
    public boolean isCreditCard() {
        // A cardType of 2 is the only value counted as credit; 0 and 1 both give false.
        return cardType == 2;
    }

    /**
     * setBankName.
     *
     * @param bankName bankName
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}

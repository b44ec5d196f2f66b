/*
 * Single process-wide store for the card details, credentials and progress of the UnionPay flow.
 * Bank-side fields come from an UpInfoData through setBankCardInfo, holder-side fields come
 * through setBankInfo, and clean resets most of them. It also keeps a remember-card choice as
 * "Y"/"N" text and an OnPayListener. The fields are public and unsynchronized, so every caller
 * sees and changes the same values.
 */
package com.brivazo.mgjpaysdk.data.keeper;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.data.UpIndexData;
import com.brivazo.mgjpaysdk.data.UpInfoData;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;

/**
 * 银联支付主要过程数据.
 *
 */
public class UpDataKeeper {
    /**
     * The field is volatile so that the double-checked creation in ins() gives other threads a
     * fully built instance.
     */
    private static volatile UpDataKeeper instance;
    public int verifyCodeTryCount;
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
    public String effectYear;
    public String effectMonth;
    public String verifyCode;
    public String protocolUrl;
    public int cardType;
    public String finalPrice;
    public int modou;
    public UpIndexData upIndexData;
    public String passwordToken;
    /**
     * Only stored here; setOnPayListener replaces it and clean does not clear it.
     */
    private OnPayListener onPayListener;

    /**
     * Kept as the text "Y" or "N" rather than a boolean. It starts at "Y" and is not reset by
     * clean.
     */
    private String memorize = "Y";//是否记录卡号
    public boolean isFreeSmsCode = false;

    /**
     * 记住卡号.
     *
     * @return String "Y" 或者 "N"
     */
    public String isRememberCardNum() {
        return memorize;
    }

    /**
     * 记住卡号.
     *
     * @param memorize boolean
     */
    public void setRememberCardNum(boolean memorize) {
        // true is stored as "Y" and false as "N".
        this.memorize = memorize == true ? "Y" : "N";
    }

    /**
     * The listener the union pay's result goes to.
     */
    public void setOnPayListener(OnPayListener listener) {
        this.onPayListener = listener;
    }

    /**
     * UpDataKeeper.
     */
    private UpDataKeeper() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * ins.
     *
     * @return UpDataKeeper
     */
    public static UpDataKeeper ins() {
        // The outer check avoids locking once built. The inner check stops two threads that both
        // saw null from creating two instances.
        if (instance == null) {
            synchronized (UpDataKeeper.class) {
                if (instance == null) {
                    instance = new UpDataKeeper();
                }
            }
        }
        return instance;
    }

    public String getFullBankName(Context ctx) {
        String typeName = "";
        if (ctx != null) {
            // cardType 2 and 1 pick their own suffix resource; any other value or a null ctx adds
            // none. A null bankName becomes the text "null", so before setBankCardInfo the result
            // begins with "null".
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
        // Every argument overwrites its field even when null, including a mobile set earlier by
        // setBankCardInfo.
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
    public void setBankCardInfo(UpInfoData bankCardInfo) {
        this.bankId = bankCardInfo.getBankId();
        this.bankName = bankCardInfo.getBankName();
        // cardType is read straight from the UpInfoData field. Card number and mobile change only
        // when the response value is non-empty, so earlier input survives an empty reply.
        this.cardType = bankCardInfo.cardType;
        if (!TextUtils.isEmpty(bankCardInfo.getCardNo())) {
            this.cardNo = bankCardInfo.getCardNo();
        }
        if (!TextUtils.isEmpty(bankCardInfo.getMobile())) {
            this.mobile = bankCardInfo.getMobile();
        }
        this.outPayId = bankCardInfo.getOutPayId();
    }

    /**
     * clean.
     */
    public void clean() {
        // Also drops upIndexData, but leaves protocolUrl, passwordToken, finalPrice, modou,
        // isFreeSmsCode, the listener and the remember-card value unchanged.
        this.payId = null;
        this.bindId = null;
        this.bankId = null;
        this.bankName = null;
        // Set to 1 rather than 0, so after clean isCreditCard is false and getFullBankName adds
        // the type-1 suffix.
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
        this.verifyCodeTryCount = 0;
        this.upIndexData = null;
    }

    /**
     * isCreditCard.
     *
     * @return true or false
     */
    public boolean isCreditCard() {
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

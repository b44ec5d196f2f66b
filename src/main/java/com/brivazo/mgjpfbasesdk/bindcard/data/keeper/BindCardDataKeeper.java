/*
 * Holds the data for a bind-card flow in one shared instance that ins() creates on first use. The
 * constructor calls clean(), so every string field starts as "" rather than null and cardType
 * starts at -1. Callers fill fields through the setters as the flow moves on and read them back
 * later. A few getters derive values instead of returning a field: the card-type label resource,
 * the two halves of a four-character expiry value, and the allowed card type mapped from
 * bizSource.
 */
package com.brivazo.mgjpfbasesdk.bindcard.data.keeper;

import android.text.TextUtils;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardConst;

public class BindCardDataKeeper {
    private static BindCardDataKeeper mInstance;

    private BindCardDataKeeper() {
        // Every string therefore reads as "" before any setter runs, and never as null.
        this.clean();
    }

    /**
     * Resets only the sixteen listed fields. bizSource, isRealName, showResult and resultPageUrl
     * keep their values across a clean().
     */
    public void clean() {
        this.inputMoneyInYuan = "";
        this.payId = "";
        this.bindId = "";
        this.outPayId = "";
        // -1 is not 2, so getCardTypeDesResId reports the deposit label after a clean().
        this.cardType = -1;
        this.bankName = "";
        this.bankId = "";
        this.cardNo = "";
        this.cardHolderName = "";
        this.mobile = "";
        this.certNo = "";
        this.cvv = "";
        this.effectMonthAndYear = "";
        this.verifyCode = "";
        this.tradeMark = "";
        this.pwd = "";
    }

    /**
     * The first call builds the instance and every later call returns that same object, so all
     * callers share one set of fields.
     */
    public static BindCardDataKeeper ins() {
        if (mInstance == null) {
            mInstance = new BindCardDataKeeper();
        }
        return mInstance;
    }

    private String inputMoneyInYuan;
    private String payId;
    private String pwd;
    private String bindId;
    private String outPayId;
    private int cardType;
    private String bankName;
    private String bankId;
    private String cardNo;
    private String cardHolderName;
    private String mobile;
    private String certNo;
    private String cvv;
    private String effectMonthAndYear;
    private String verifyCode;
    private String tradeMark;

    /**
     * Defaults to 0. clean() does not touch it, so it survives resets until setBizSource changes
     * it.
     */
    private int bizSource;

    public String getInputMoneyInYuan() {
        return inputMoneyInYuan;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getBindId() {
        return bindId;
    }

    public String getOutPayId() {
        return outPayId;
    }

    public int getCardType() {
        return cardType;
    }

    public int getCardTypeDesResId() {
        // Only the value 2 gives the credit label. For example, 1, 0 and the reset value -1 all
        // give the deposit label.
        return cardType == 2 ? R.string.mgjpf_bind_card_card_type_credit : R.string.mgjpf_bind_card_card_type_deposit;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCvv() {
        return cvv;
    }

    public String getEffectMonth() {
        // The value must be exactly four characters. For example, "0526" gives "05", while "526",
        // "" or null give "".
        return TextUtils.isEmpty(this.effectMonthAndYear) || this.effectMonthAndYear.length() != 4 ? "" :
                this.effectMonthAndYear.substring(0, 2);
    }

    public String getEffectYear() {
        // Applies the same four-character rule as getEffectMonth. For example, "0526" gives "26",
        // and any other length gives "".
        return TextUtils.isEmpty(this.effectMonthAndYear) || this.effectMonthAndYear.length() != 4 ? "" :
                this.effectMonthAndYear.substring(2, 4);
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getTradeMark() {
        return tradeMark;
    }

    public int getBizSource() {
        return bizSource;
    }

    public String getAllowedCardType() {
        // Starts at "1". Only the two bizSource constants in the switch change it to "0", so any
        // other source, including the default 0 unless it equals one of them, returns "1".
        String ret = "1";
        switch (bizSource) {
            case PFBindCardConst.FROM_REALNAME_BINDCARD: {
                ret = "0";
                break;
            }
            case PFBindCardConst.FROM_BANKCARD_BINDCARD: {
                ret = "0";
                break;
            }
        }

        return ret;
    }

    /**
     * These public fields are set directly, are not cleared by clean(), and start as false, false
     * and null.
     */
    public boolean isRealName;
    public boolean showResult;
    public String resultPageUrl;

    // 接下来的set方法，请的小心使用，不要随意改变数据的状态

    public void setInputMoney(String inputMoney) {
        // Writes the field that getInputMoneyInYuan reads; the value is stored as given, with no
        // parsing.
        this.inputMoneyInYuan = inputMoney;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setOutPayId(String outPayId) {
        this.outPayId = outPayId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setTradeMark(String tradeMark) {
        this.tradeMark = tradeMark;
    }

    public void setEffectMonthAndYear(String effectMonthAndYear) {
        // Stored unchanged; the expiry getters return "" unless the value has exactly four
        // characters.
        this.effectMonthAndYear = effectMonthAndYear;
    }

    public void setBizSource(int bizSource) {
        this.bizSource = bizSource;
    }
}

/*
 * Holds the gateway's pre-pay answer for a shortcut card payment, read only through getters. No
 * code in the class sets the fields, so they keep their Java defaults (false, null, 0) until
 * filled from outside. The need flags tell the caller which checks the user must still pass; the
 * remaining fields describe the card, its bank and its phone.
 */
package com.brivazo.mgjpaysdk.data;

/**
 * The answer of mwp.pay_cashier.preShortCutPay: the card being paid with and what the payment
 * still asks of the user (password, SMS code, CVV).
 */
public class PreShortcutPayResponse {
    private boolean needPassword;
    private boolean needSmsVerification;
    /**
     * This field is public and has no getter, unlike its neighbours, so callers read it directly.
     */
    public boolean needCvvCode;
    private boolean isFreeSmscode;
    private String outPayId;
    private String passwordToken;
    private String cardNo;
    private String mobile;
    private String bankId;
    private String bankName;
    private int cardType;

    public boolean needPassword() {
        return needPassword;
    }

    public boolean needSmsVerification() {
        return needSmsVerification;
    }

    public boolean isFreeSmscode() {
        return isFreeSmscode;
    }

    public String getOutPayId() {
        return outPayId;
    }

    public String getPasswordToken() {
        return passwordToken;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public int getCardType() {
        return cardType;
    }
}

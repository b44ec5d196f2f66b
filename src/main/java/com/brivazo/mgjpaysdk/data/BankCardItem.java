package com.brivazo.mgjpaysdk.data;

/**
 * A card bound for union pay: its binding id, its bank and its (masked) number.
 */
public class BankCardItem {
    private String bindId;
    private String bankName;
    private String cardNo;

    public String getBindId() {
        return bindId == null ? "" : bindId;
    }

    public String getBankName() {
        return bankName == null ? "" : bankName;
    }

    public String getCardNo() {
        return cardNo == null ? "" : cardNo;
    }
}

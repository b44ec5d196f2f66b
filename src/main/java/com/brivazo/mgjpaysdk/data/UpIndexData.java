package com.brivazo.mgjpaysdk.data;

import java.util.ArrayList;

/**
 * The union pay index as the gateway gives it: the order, what to pay, the rules, and the cards
 * bound for union pay.
 */
public class UpIndexData {
    private String orderDesc;
    private String finalPrice;
    private String notice;
    private ArrayList<BankCardItem> bindList;

    public String getOrderDesc() {
        return orderDesc == null ? "" : orderDesc;
    }

    public String getFinalPrice() {
        return finalPrice == null ? "" : finalPrice;
    }

    public String getNotice() {
        return notice == null ? "" : notice;
    }

    public ArrayList<BankCardItem> getBindList() {
        if (bindList == null) {
            bindList = new ArrayList<>();
        }
        return bindList;
    }
}

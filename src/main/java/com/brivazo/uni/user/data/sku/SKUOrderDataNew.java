/*
 * Carries the chosen quotes together with a total amount and a total bill. Both totals are stored
 * exactly as set; nothing here computes them from the list.
 */
package com.brivazo.uni.user.data.sku;

import java.io.Serializable;
import java.util.ArrayList;

public class SKUOrderDataNew implements Serializable {

    ArrayList<QuoteCellData> quoteCellDatas;
    int totalAmount;
    double totalBill;

    /**
     * The list is created lazily and stored. If the setter replaces it with null, the next call
     * here creates a new empty list.
     */
    public ArrayList<QuoteCellData> getQuoteCellDatas() {
        if (quoteCellDatas == null) {
            quoteCellDatas = new ArrayList<>();
        }
        return quoteCellDatas;
    }

    public void setQuoteCellDatas(ArrayList<QuoteCellData> quoteCellDatas) {
        this.quoteCellDatas = quoteCellDatas;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(double totalBill) {
        this.totalBill = totalBill;
    }
}

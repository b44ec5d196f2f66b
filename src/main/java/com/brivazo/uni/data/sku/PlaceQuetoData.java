/*
 * Holds a quote id and a selected amount as a serializable pair; the amount starts at zero and the
 * id getter passes the stored value through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.sku;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class PlaceQuetoData implements Serializable {

    private String quoteId;
    private int selectAmount = 0;

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setSelectAmount(int selectAmount) {
        this.selectAmount = selectAmount;
    }

    public String getQuoteId() {
        return StringUtil.getNonNullString(this.quoteId);
    }

    public int getSelectAmount() {
        return this.selectAmount;
    }
}

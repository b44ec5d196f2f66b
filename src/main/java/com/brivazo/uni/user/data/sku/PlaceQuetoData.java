/*
 * Records one selected quote as its id and a chosen amount. The amount is 0 until setSelectAmount
 * is called.
 */
package com.brivazo.uni.user.data.sku;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/**
 * 已选择的报价数据
 */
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
        return StringUtil.getNonNullString(quoteId);
    }

    public int getSelectAmount() {
        return selectAmount;
    }
}

/*
 * Order card carried inside a chat message: order state, title, fund name and number, and a URL,
 * tagged with CARD_TYPE_ORDER.
 */
package com.brivazo.uni.data.im;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class OrderCardInfo extends BaseCardInfo implements Serializable {
    /**
     * Also used by Gson, which runs this constructor so the type defaults to CARD_TYPE_ORDER
     * before JSON fields are applied.
     */
    public OrderCardInfo() {
        setType(CARD_TYPE_ORDER);
    }

    public OrderCardInfo(String state, String orderTitle, String fundName,
                         String fundNum, String orderUrl) {
        setType(CARD_TYPE_ORDER);
        this.orderState = state;
        this.orderTitle = orderTitle;
        this.fundName = fundName;
        this.fundNum = fundNum;
        this.orderUrl = orderUrl;
    }

    private String orderState;
    private String orderTitle;
    private String fundName;
    private String fundNum;
    private String orderUrl;

    /**
     * Returns the raw field, so it can be null, while the other getters go through
     * StringUtil.getNonNullString.
     */
    public String getOrderState() {
        return orderState;
    }

    public String getOrderTitle() {
        return StringUtil.getNonNullString(orderTitle);
    }

    public String getFundName() {
        return StringUtil.getNonNullString(fundName);
    }

    public String getFundNum() {
        return StringUtil.getNonNullString(fundNum);
    }

    public String getOrderUrl() {
        return StringUtil.getNonNullString(orderUrl);
    }
}

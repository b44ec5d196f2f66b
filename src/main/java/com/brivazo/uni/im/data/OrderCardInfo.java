/*
 * Order card payload with state, title, fund name, fund number and link, tagged with the order
 * card type. OrderCardMsgData fills it from message JSON through the no-argument constructor, so
 * Gson leaves the type at "101" unless the JSON sets it.
 */
package com.brivazo.uni.im.data;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/** 订单信息 */
public class OrderCardInfo extends BaseCardInfo implements Serializable{
    private String orderState;
    private String orderTitle;
    private String fundName;
    private String fundNum;
    private String orderUrl;

    public OrderCardInfo(){
        setType(BaseCardInfo.CARD_TYPE_ORDER);
    }

    public OrderCardInfo(String orderState, String orderTitle, String fundName, String fundNum, String orderUrl){
        setType(BaseCardInfo.CARD_TYPE_ORDER);
        this.orderState = orderState;
        this.orderTitle = orderTitle;
        this.fundName = fundName;
        this.fundNum = fundNum;
        this.orderUrl = orderUrl;
    }

    /**
     * Unlike the other getters, this returns the raw field, which is null when the JSON lacks
     * orderState.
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

/*
 * Holds an order's description block: circular info, a list of content items, current and original
 * price, a show-button flag and an action given by code, name and link. The circular info and the
 * content list are created lazily, so their getters never return null. The action name and link
 * getters return "" for null or empty values.
 */
package com.brivazo.uni.biz.bill.data;

import android.text.TextUtils;

import java.util.ArrayList;

public class OrderDescription {
    private OrderCircularInfo circularInfo;

    private ArrayList<ContentBean> contentList;

    private float price;
    private float originPrice;
    private boolean isShowButton;


    private int         actionCode;
    private String      actionName;
    private String      actionLink;

    /**
     * Creates and keeps an empty OrderCircularInfo the first time the field is read while null,
     * then returns that same object on later reads.
     */
    public OrderCircularInfo getCircularInfo() {
        if (circularInfo == null) {
            circularInfo = new OrderCircularInfo();
        }
        return circularInfo;
    }

    public void setCircularInfo(OrderCircularInfo circularInfo) {
        this.circularInfo = circularInfo;
    }


    /**
     * The list returned is the stored one, so items added to it by a caller stay on this object.
     */
    public ArrayList<ContentBean> getContentList() {
        if (contentList == null) {
            contentList = new ArrayList<ContentBean>();
        }
        return contentList;
    }

    public void setContentList(ArrayList<ContentBean> contentList) {
        this.contentList = contentList;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(float originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * An int argument is widened to float. For example, 1999 becomes 1999.0f, but 16777217 becomes
     * 16777216.0f because float has only 24 bits of precision.
     */
    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public boolean isShowButton() {
        return isShowButton;
    }

    public void setShowButton(boolean showButton) {
        isShowButton = showButton;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionName() {
        return TextUtils.isEmpty(actionName) ? "" : actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }


    public String getActionLink() {
        return TextUtils.isEmpty(actionLink) ? "" : actionLink;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }
}

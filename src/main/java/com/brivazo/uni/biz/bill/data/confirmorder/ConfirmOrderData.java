/*
 * Holds the confirm-order page values: time texts, counterparty, return address, price and unit,
 * remark and the send-cloth flags. Each String getter turns null or empty into "", and the two
 * object getters create and keep an empty instance when unset, so callers such as
 * ConfirmOrderPresenter.submit can chain calls without null checks. Booleans and price keep Java
 * defaults, false and 0, until set.
 */
package com.brivazo.uni.biz.bill.data.confirmorder;

import android.text.TextUtils;

import com.brivazo.uni.biz.bill.data.OrderAddressInfo;
import com.brivazo.uni.biz.bill.data.OrderTraderData;

public class ConfirmOrderData{

    private String timeTitle; //时间标题

    private String timeHint; //时间栏提示语

    /**
     * Gates both send-cloth parameters in ConfirmOrderPresenter.submit: when false, isSendCloth
     * and isNeedSendClothBack are sent as "0" whatever the switch shows.
     */
    private boolean showSendClothArea; //是否显示谁最后一个节点显示发样区域

    private OrderTraderData userInfo;

    private OrderAddressInfo mineAddressInfo;  //退样地址

    private float price;    //单价

    private String priceUnit;    //规格

    private boolean isSendCloth;  //是否正在给对方寄衣服

    private String sendPhotoTimeStamp;

    private boolean isNeedSendClothBack;

    private String remark;


    /**
     * Overloaded with setPrice(int) below; both store into the float field.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isShowSendClothArea() {
        return showSendClothArea;
    }

    public void setShowSendClothArea(boolean showSendClothArea) {
        this.showSendClothArea = showSendClothArea;
    }

    public String getTimeTitle() {
        return TextUtils.isEmpty(timeTitle) ? "" : timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getTimeHint() {
        return TextUtils.isEmpty(timeHint) ? "" : timeHint;
    }

    public void setTimeHint(String timeHint) {
        this.timeHint = timeHint;
    }

    /**
     * The getter writes the field, so it changes the object on first read; the returned instance
     * is the stored one, and edits to it persist.
     */
    public OrderTraderData getUserInfo() {
        if (userInfo == null) {
            userInfo = new OrderTraderData();
        }
        return userInfo;
    }

    public void setUserInfo(OrderTraderData userInfo) {
        this.userInfo = userInfo;
    }

    public OrderAddressInfo getMineAddressInfo() {
        if (mineAddressInfo == null) {
            mineAddressInfo = new OrderAddressInfo();
        }
        return mineAddressInfo;
    }

    public void setMineAddressInfo(OrderAddressInfo mineAddressInfo) {
        this.mineAddressInfo = mineAddressInfo;
    }

    public float getPrice() {
        return price;
    }

    /**
     * The int is widened to float, which is exact only up to 16777216; for example 16777217 is
     * stored as 16777216.0.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return TextUtils.isEmpty(priceUnit) ? "" : priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getSendPhotoTimeStamp() {
        return TextUtils.isEmpty(sendPhotoTimeStamp) ? "" : sendPhotoTimeStamp;
    }

    public void setSendPhotoTimeStamp(String sendPhotoTimeStamp) {
        this.sendPhotoTimeStamp = sendPhotoTimeStamp;
    }

    public String getRemark() {
        return TextUtils.isEmpty(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSendCloth() {
        return isSendCloth;
    }

    public void setSendCloth(boolean sendCloth) {
        isSendCloth = sendCloth;
    }

    public boolean isNeedSendClothBack() {
        return isNeedSendClothBack;
    }

    public void setNeedSendClothBack(boolean needSendClothBack) {
        isNeedSendClothBack = needSendClothBack;
    }
}

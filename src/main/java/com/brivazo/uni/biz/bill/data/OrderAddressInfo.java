/*
 * Holds the shipping address block of an order detail page: whether delivery is needed, the
 * recipient's name, phone and address, a joined address string, an express info object, a GIS
 * address structure, a mail-cloth button with its text and link, and whether the address may be
 * changed and through which link. The object is filled through its setters and read through its
 * getters. Getters never hand back a null GIS structure, and the TextUtils-based getters never
 * return null strings.
 */
package com.brivazo.uni.biz.bill.data;

import android.text.TextUtils;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.neworder.OrderDetailBaseData;

/**
 * @Description 订单详情页收货地址信息模块，包含收件人信息
 */
public class OrderAddressInfo {

    // 是否需要物流
    private boolean isNeedExpress;
    /**
     * Contact, phone and address are stored exactly as set; their getters pass them through
     * StringUtil.getNonNullString before returning.
     */
    private String  contact;
    private String  phone;
    private String  address;

    // 拼接地址string
    private String                       addressPartDesc;
    /**
     * No default is created here, so getExpressInfo returns null until setExpressInfo is called
     * with a value.
     */
    private OrderDetailBaseData.DetailExpressInfo expressInfo;

    // 地址结构
    private GISInfo gisInfo;

    /**
     * The button flag defaults to false. Its text and link getters turn a null or empty value into
     * "".
     */
    private boolean showMailClothBtn;
    private String  mailClothText;
    private String  mailClothLink;

    // 地址是否可以更改
    private boolean isModifiable = false;
    /**
     * Starts as "", but setModifyLink can still store null; getModifyLink maps both null and ""
     * back to "".
     */
    private String  modifyLink   = "";


    public String getModifyLink() {
        return TextUtils.isEmpty(modifyLink) ? "" : modifyLink;
    }

    public boolean isModifiable() {
        return isModifiable;
    }

    public boolean isShowMailClothBtn() {
        return showMailClothBtn;
    }

    public String getMailClothText() {
        return TextUtils.isEmpty(mailClothText) ? "" : mailClothText;
    }

    public String getMailClothLink() {
        return TextUtils.isEmpty(mailClothLink) ? "" : mailClothLink;
    }

    /**
     * Lazy default: on the first read of a null field, a new GISInfo is created and kept. Later
     * reads return that same object, so changes made to it stay on this instance.
     */
    public GISInfo getGisInfo() {
        if (gisInfo == null) {
            gisInfo = new GISInfo();
        }
        return gisInfo;
    }

    public String getAddressPartDesc() {
        return StringUtil.getNonNullString(addressPartDesc);
    }

    public boolean isNeedExpress() {
        return isNeedExpress;
    }

    public String getContact() {
        return StringUtil.getNonNullString(contact);
    }

    public String getPhone() {
        return StringUtil.getNonNullString(phone);
    }

    public String getAddress() {
        return StringUtil.getNonNullString(address);
    }

    /**
     * Returned as stored, so this may be null.
     */
    public OrderDetailBaseData.DetailExpressInfo getExpressInfo() {
        return expressInfo;
    }

    public void setNeedExpress(boolean isNeedExpress) {
        this.isNeedExpress = isNeedExpress;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressPartDesc(String addressPartDesc) {
        this.addressPartDesc = addressPartDesc;
    }

    public void setExpressInfo(OrderDetailBaseData.DetailExpressInfo expressInfo) {
        this.expressInfo = expressInfo;
    }

    /**
     * Passing null is accepted; the next getGisInfo call then replaces it with a fresh empty
     * GISInfo.
     */
    public void setGisInfo(GISInfo gisInfo) {
        this.gisInfo = gisInfo;
    }

    public void setShowMailClothBtn(boolean showMailClothBtn) {
        this.showMailClothBtn = showMailClothBtn;
    }

    public void setMailClothText(String mailClothText) {
        this.mailClothText = mailClothText;
    }

    public void setMailClothLink(String mailClothLink) {
        this.mailClothLink = mailClothLink;
    }

    public void setModifiable(boolean modifiable) {
        isModifiable = modifiable;
    }

    public void setModifyLink(String modifyLink) {
        this.modifyLink = modifyLink;
    }
}

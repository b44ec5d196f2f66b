/*
 * Serializable coupon record whose eight string fields are read only through getters that route
 * each raw value through StringUtil.getNonNullString; the class has no setters.
 */
package com.brivazo.uni.biz.data.coupon;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/**
 * Implements Serializable, so every field here is part of its serialized form; all of them are
 * Strings.
 */
public class CouponEntity implements Serializable {
    public CouponEntity() {}
    private String couponId;
    private String coupontTitle;
    private String suitDesc;
    private String priceRequireDesc;
    private String expiredDesc;
    private String price;
    private String tagUrl;
    private String backgroundUrl;

    public String getCouponId() {
        return StringUtil.getNonNullString(couponId);
    }

    public String getCoupontTitle() {
        return StringUtil.getNonNullString(coupontTitle);
    }

    public String getSuitDesc() {
        return StringUtil.getNonNullString(suitDesc);
    }

    public String getPriceRequireDesc() {
        return StringUtil.getNonNullString(priceRequireDesc);
    }

    public String getExpiredDesc() {
        return StringUtil.getNonNullString(expiredDesc);
    }

    /**
     * Price is kept as a String, not a number, so callers must parse it themselves before any
     * arithmetic.
     */
    public String getPrice() {
        return StringUtil.getNonNullString(price);
    }

    public String getTagUrl() {
        return StringUtil.getNonNullString(tagUrl);
    }

    public String getBackgroundUrl() {
        return StringUtil.getNonNullString(backgroundUrl);
    }



}

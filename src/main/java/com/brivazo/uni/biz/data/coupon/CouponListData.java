/*
 * Coupon-list response wrapper; getResult creates an empty CouponListEntity on first call and
 * returns that same instance afterwards.
 */
package com.brivazo.uni.biz.data.coupon;

import com.bellano.model.MGBaseData;

/**
 * 红包列表返回结果
 */
public class CouponListData extends MGBaseData {

    private CouponListEntity result;

    public CouponListEntity getResult() {
        if (result == null) {
            result = new CouponListEntity();
        }
        return result;
    }
}

/*
 * Reward response wrapper whose getResult returns the field directly, possibly null.
 */
package com.brivazo.uni.biz.data.coupon;

import com.bellano.model.MGBaseData;

public class CouponRewardData extends MGBaseData{

    CouponRewardEntity result;

    public CouponRewardEntity getResult() {
        return result;
    }
}

/*
 * Wraps a coupon-claim response: getResult hands back a lazily created Result holding the claimed
 * CouponEntity and an available-count string.
 */
package com.brivazo.uni.biz.data.coupon;

import android.support.annotation.Nullable;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

/**
 * 券(红包)领取返回
 */
public class CouponData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }

        return result;
    }


    /**
     * Non-static inner class, so each Result is tied to an enclosing CouponData instance.
     */
    public class Result {

        private CouponEntity coupon;
        private String availableCount;

        @Nullable
        public CouponEntity getCoupon() {
            return coupon;
        }

        public String getAvailableCount() {
            return StringUtil.getNonNullString(availableCount);
        }
    }
}

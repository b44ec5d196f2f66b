/*
 * One page of coupons plus a mbook string and an isEnd flag; getList never returns null.
 */
package com.brivazo.uni.biz.data.coupon;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponListEntity {
    public CouponListEntity() {}

    private String mbook;
    private boolean isEnd;
    private List<CouponEntity> list ;

    /**
     * Stores the lazily created list, so a caller's additions stay in this object.
     */
    public List<CouponEntity> getList() {
        if(list == null){
            list = new ArrayList<CouponEntity>();
        }
        return list;
    }

    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    public boolean isEnd() {
        return isEnd;
    }
}

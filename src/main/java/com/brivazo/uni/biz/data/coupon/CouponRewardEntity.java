/*
 * Reward coupon details: title, link, a highlight substring and a description, each getter passing
 * its field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.coupon;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * Fields are package-private with no setters; only code in this package can assign them directly.
 */
public class CouponRewardEntity {

    /*
    * 名称
    * */
    String couponTitle;

    /*
    * 链接
    * */
    String couponLink;

    /*
    * 描述被处理的文本
    * */
    String highLightSubStr;
    /*
    * 描述
    * */
    String desc;

    public CouponRewardEntity(){

    }

    public String getCouponTitle() {
        return StringUtil.getNonNullString(couponTitle);
    }

    public String getHighLightSubStr() {
        return StringUtil.getNonNullString(highLightSubStr);
    }

    public String getDesc() {
        return StringUtil.getNonNullString(desc);
    }

    public String getCouponLink() {
        return StringUtil.getNonNullString(couponLink);
    }

}

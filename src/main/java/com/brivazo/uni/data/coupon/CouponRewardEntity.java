/*
 * Holds four strings describing a coupon reward: title, highlight substring, description and link.
 * Each getter routes its field through StringUtil.getNonNullString. The fields are
 * package-private, so same-package code can set them directly.
 */
package com.brivazo.uni.data.coupon;

import com.brivazo.uni.util.StringUtil;

public class CouponRewardEntity
{
	String couponTitle;
	String highLightSubStr;
	String desc;
	String couponLink;
	
	public String getCouponTitle()
	{
		return StringUtil.getNonNullString(couponTitle);
	}
	
	public String getHighLightSubStr()
	{
		return StringUtil.getNonNullString(highLightSubStr);
	}
	
	public String getDesc()
	{
		return StringUtil.getNonNullString(desc);
	}
	
	public String getCouponLink()
	{
		return StringUtil.getNonNullString(couponLink);
	}
}

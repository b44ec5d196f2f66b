/*
 * Holds the display strings and image URLs of one coupon, all as String fields. It has no setters
 * or filling constructor, and every getter passes its field through StringUtil.getNonNullString
 * instead of returning it directly. That includes price, so any numeric meaning is left to whoever
 * reads it.
 */
package com.brivazo.uni.data.coupon;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

/**
 * Serializable with only String fields, so default Java serialization covers every field without
 * custom hooks.
 */
public class CouponEntity implements Serializable
{
	private String couponId;
	private String coupontTitle;
	private String suitDesc;
	private String priceRequireDesc;
	private String expiredDesc;
	private String price;
	private String tagUrl;
	private String backgroundUrl;
	
	public String getCouponId()
	{
		return StringUtil.getNonNullString(couponId);
	}
	
	public String getCoupontTitle()
	{
		return StringUtil.getNonNullString(coupontTitle);
	}
	
	public String getSuitDesc()
	{
		return StringUtil.getNonNullString(suitDesc);
	}
	
	public String getPriceRequireDesc()
	{
		return StringUtil.getNonNullString(priceRequireDesc);
	}
	
	public String getExpiredDesc()
	{
		return StringUtil.getNonNullString(expiredDesc);
	}
	
	public String getPrice()
	{
		return StringUtil.getNonNullString(price);
	}
	
	public String getTagUrl()
	{
		return StringUtil.getNonNullString(tagUrl);
	}
	
	public String getBackgroundUrl()
	{
		return StringUtil.getNonNullString(backgroundUrl);
	}
}

/*
 * Wraps a CouponRewardEntity result and returns the field as is, with no empty default.
 */
package com.brivazo.uni.data.coupon;

import com.bellano.model.MGBaseData;

public class CouponRewardData extends MGBaseData
{
	
	CouponRewardEntity result;
	
	public CouponRewardEntity getResult()
	{
		return result;
	}
}

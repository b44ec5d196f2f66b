/*
 * Wraps a CouponListEntity as result; getResult creates and keeps an empty one when it is null.
 */
package com.brivazo.uni.data.coupon;

import com.bellano.model.MGBaseData;

public class CouponListData extends MGBaseData
{
	private CouponListEntity result;
	
	public CouponListEntity getResult()
	{
		if (result == null)
		{
			result = new CouponListEntity();
		}
		
		return result;
	}
}

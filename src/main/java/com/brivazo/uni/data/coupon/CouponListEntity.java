/*
 * Carries one page of coupons together with an mbook string and an isEnd flag, read through
 * null-guarding getters.
 */
package com.brivazo.uni.data.coupon;

import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponListEntity
{
	private List<CouponEntity> list;
	private String mbook;
	private boolean isEnd;
	
	/**
	 * @return List<CouponEntity>
	 */
	public List<CouponEntity> getList()
	{
		// Creates and stores an empty list on first call, so later calls return the same list
		// instance.
		if (list == null)
		{
			list = new ArrayList<CouponEntity>();
		}
		
		return list;
	}
	
	public String getMbook()
	{
		return StringUtil.getNonNullString(mbook);
	}
	
	public boolean isEnd()
	{
		return isEnd;
	}
}

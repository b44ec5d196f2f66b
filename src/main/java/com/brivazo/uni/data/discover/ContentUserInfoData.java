/*
 * Holds an author's uname and cityName; getters expose them as getUserName and getLocation via
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.discover;

import com.brivazo.uni.util.StringUtil;

public class ContentUserInfoData
{
	private String uname;
	private String cityName;
	
	public String getUserName()
	{
		return StringUtil.getNonNullString(uname);
	}
	
	public String getLocation()
	{
		return StringUtil.getNonNullString(cityName);
	}
}

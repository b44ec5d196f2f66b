/*
 * Holds a user's avatar URL, uname and link for search listings. Each getter returns its field
 * through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.discover;

import com.brivazo.uni.util.StringUtil;

public class UserData
{
	private String avatar;
	private String uname;
	private String link;
	
	public String getAvatarUrl()
	{
		return StringUtil.getNonNullString(avatar);
	}
	
	public String getUserName()
	{
		return StringUtil.getNonNullString(uname);
	}
	
	public String getLink()
	{
		return StringUtil.getNonNullString(link);
	}
}

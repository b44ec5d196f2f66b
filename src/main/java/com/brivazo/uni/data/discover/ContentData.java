/*
 * Pairs one post's content fields with its author's user fields; both getters create and store
 * empty objects when null, so chained calls never hit null.
 */
package com.brivazo.uni.data.discover;

public class ContentData
{
	private ContentTwitterInfoData twitterInfo;
	private ContentUserInfoData userInfo;
	
	public ContentTwitterInfoData getTwitterInfo()
	{
		if (twitterInfo == null)
		{
			twitterInfo = new ContentTwitterInfoData();
		}
		
		return twitterInfo;
	}
	
	public ContentUserInfoData getUserInfo()
	{
		if (userInfo == null)
		{
			userInfo = new ContentUserInfoData();
		}
		
		return userInfo;
	}
}

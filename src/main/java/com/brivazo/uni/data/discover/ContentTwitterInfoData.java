/*
 * Holds a post's cover image, text content and link; each getter passes the field through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.discover;

import com.brivazo.uni.util.StringUtil;

public class ContentTwitterInfoData
{
	private String coverImg;
	private String content;
	private String link;
	
	public String getCoverImage()
	{
		return StringUtil.getNonNullString(coverImg);
	}
	
	public String getContent()
	{
		return StringUtil.getNonNullString(content);
	}
	
	public String getLink()
	{
		return StringUtil.getNonNullString(link);
	}
}

/*
 * Holds a subject's image URL and link, each returned through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.discover;

import com.brivazo.uni.util.StringUtil;

public class SubjectData
{
	private String img;
	private String link;
	
	public String getImageUrl()
	{
		return StringUtil.getNonNullString(img);
	}
	
	public String getSubjectLink()
	{
		return StringUtil.getNonNullString(link);
	}
}

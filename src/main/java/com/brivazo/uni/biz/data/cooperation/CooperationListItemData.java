/*
 * Banner entry whose image and link are read as getImageUrl and getSubjectLink through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.brivazo.uni.base.utils.StringUtil;

public class CooperationListItemData {

	private String img;
	private String link;

	public String getImageUrl() {
		return StringUtil.getNonNullString(img);
	}

	public String getSubjectLink() {
		return StringUtil.getNonNullString(link);
	}

}

/*
 * Holds a user's avatar, name and link for a photo wall entry; each getter passes its field
 * through StringUtil.getNonNullString.
 */
package com.brivazo.uni.basebiz.imagepicker.data.photowall;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * 大家来秀列表页-ListView
 */
public class PhotoWallUserInfoData {
	private String avatar;
	private String uname;
	private String link;

	public String getAvatar() {
		return StringUtil.getNonNullString(avatar);
	}

	public String getuName() {
		return StringUtil.getNonNullString(uname);
	}

	public String getLink() {
		return StringUtil.getNonNullString(link);
	}

}

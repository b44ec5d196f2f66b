/*
 * Describes one image of the large preview list: small and big picture URLs plus height and width
 * kept as strings, each getter passing its field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.basebiz.imagepicker.data.photowall;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * 大图预览（大家来秀功能－ImageView）
 */
public class PhotoWallLargeViewListItemData {
	String smallPicUrl;
	String bigPicUrl;
	String h;
	String w;

	public String getSmallPicUrl() {
		return StringUtil.getNonNullString(smallPicUrl);
	}

	public String getBigPicUrl() {
		return StringUtil.getNonNullString(bigPicUrl);
	}

	public String getW() {
		return StringUtil.getNonNullString(w);
	}

	public String getH() {
		return StringUtil.getNonNullString(h);
	}

}

/*
 * Wraps one PhotoWallLargeViewListModel result; getResult creates and keeps an empty model on its
 * first call, so it never returns null.
 */
package com.brivazo.uni.basebiz.imagepicker.data.photowall;

import com.bellano.model.MGBaseData;

/**
 * 大图预览（大家来秀功能－ImageView）
 */
public class PhotoWallLargeViewListData extends MGBaseData {
	private PhotoWallLargeViewListModel result;

	public PhotoWallLargeViewListModel getResult() {
		if (result == null) {
			result = new PhotoWallLargeViewListModel();
		}
		return result;
	}

}

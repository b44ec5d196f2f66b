/*
 * Wraps one PhotoWallListModel result; getResult lazily creates and keeps an empty model, so it
 * never returns null.
 */
package com.brivazo.uni.basebiz.imagepicker.data.photowall;

import com.bellano.model.MGBaseData;

/**
 * 大家来秀列表页-ListView
 */
public class PhotoWallListData extends MGBaseData {
	private PhotoWallListModel result;

	public PhotoWallListModel getResult() {
		if (result == null) {
			result = new PhotoWallListModel();
		}
		return result;
	}
}

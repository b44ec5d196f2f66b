/*
 * Holds one page of photo wall orders together with the mbook value that is sent back when
 * fetching the next page.
 */
package com.brivazo.uni.basebiz.imagepicker.data.photowall;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * 大家来秀列表页-ListView
 */
public class PhotoWallListModel {
	private String mbook;// 翻页时需要传回
	/**
	 * Defaults to true, so a page whose flag was never filled counts as the last one.
	 */
	private boolean isEnd = true;// 是否最后一页
	private ArrayList<PhotoWallListItemData> orderList;

	public String getMbook() {
		return StringUtil.getNonNullString(mbook);
	}

	public boolean isEnd() {
		return isEnd;
	}

	public ArrayList<PhotoWallListItemData> getOrderList() {
		if (orderList == null) {
			orderList = new ArrayList<PhotoWallListItemData>();
		}
		return orderList;
	}

}

/*
 * Response for one page of circulars. Result holds the item list, an end flag and the mbook
 * marker, read through getCircularItemDatas, isEnd and getBook. getResult and the list getter
 * create their objects on first read and keep them.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;

import java.util.ArrayList;

/**
 * 通告列表数据
 * 
 */
public class CooperationListData extends MGBaseData {

	private Result result;

	public Result getResult() {
		if(result == null) {
			result = new Result();
		}
		return result;
	}

	public static class Result {

		private String mbook;
		private boolean isEnd;
		private ArrayList<CircularItemData> circularItemDatas;

		public ArrayList<CircularItemData> getCircularItemDatas() {
			if(circularItemDatas == null) {
				circularItemDatas = new ArrayList<CircularItemData>();
			}
			return circularItemDatas;
		}

		public boolean isEnd() {
			return isEnd;
		}

		public String getBook() {
			return StringUtil.getNonNullString(mbook);
		}

	}

}

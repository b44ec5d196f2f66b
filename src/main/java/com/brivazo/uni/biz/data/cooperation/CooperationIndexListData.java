/*
 * Response for the cooperation home page. Result carries banners, brands with a see-all link,
 * circular categories, tags, and a paged list of circular items with its end flag and marker. Each
 * Result getter returns either a list created and stored on first read or a string passed through
 * StringUtil.getNonNullString, and getResult creates Result itself on first read.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.data.profile.coop.CooperationTagData;

import java.util.ArrayList;

/**
 * 通告主页列表数据
 * 
 */
public class CooperationIndexListData extends MGBaseData {

	private Result result;

	public Result getResult() {
		if(result == null) {
			result = new Result();
		}
		return result;
	}

	public static class Result {

		private ArrayList<CooperationListItemData> bannerList;
		private ArrayList<CoopBrandEntity> brandList;
		private String brandAllLink;
		private ArrayList<CoopCircularCateEntity> circularCate;

		private ArrayList<CooperationTagData> tags;
		private ArrayList<CircularItemData> list;
		/**
		 * isEnd and mbook describe paging for the list field only; banners, brands, categories and
		 * tags carry no paging state.
		 */
		private boolean isEnd;
		private String mbook;

		public ArrayList<CooperationListItemData> getBannerList() {
			if(bannerList == null) {
				bannerList = new ArrayList<CooperationListItemData>();
			}
			return bannerList;
		}

		public ArrayList<CoopBrandEntity> getBrandList() {
			if(brandList == null) {
				brandList = new ArrayList<CoopBrandEntity>();
			}
			return brandList;
		}

		public String getBrandAllLink() {
			return StringUtil.getNonNullString(brandAllLink);
		}

		public ArrayList<CoopCircularCateEntity> getCircularCate() {
			if(circularCate == null) {
				circularCate = new ArrayList<CoopCircularCateEntity>();
			}
			return circularCate;
		}

		public ArrayList<CooperationTagData> getTags() {
			if(tags == null) {
				tags = new ArrayList<CooperationTagData>();
			}
			return tags;
		}

		/**
		 * Exposes the field named list under the name getItems.
		 */
		public ArrayList<CircularItemData> getItems() {
			if(list == null) {
				list = new ArrayList<CircularItemData>();
			}
			return list;
		}

		public boolean isEnd() {
			return isEnd;
		}

		/**
		 * Returns the mbook value under the name getBook, passed through
		 * StringUtil.getNonNullString.
		 */
		public String getBook() {
			return StringUtil.getNonNullString(mbook);
		}

	}

}

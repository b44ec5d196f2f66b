/*
 * Holds one page of brands with a banner link and image, plus mbook and isEnd for paging;
 * getBrandArray creates an empty list on first call.
 */
package com.brivazo.uni.biz.data.cooperation.brand;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class BrandModel {
	private String bannerUrl;
	private String bannerImgUrl;
	private String mbook;
	private ArrayList<BrandEntity> brandArray;
	private boolean isEnd;
	
	public String getBannerUrl() {
		return StringUtil.getNonNullString(bannerUrl);
	}
	
	public String getBannerImgUrl() {
		return StringUtil.getNonNullString(bannerImgUrl);
	}
	
	/**
	 * Returns the same list on each call, so entries added or changed by callers persist in the
	 * model.
	 */
	public ArrayList<BrandEntity> getBrandArray() {
		if (brandArray == null) {
			brandArray = new ArrayList<BrandEntity>();
		}
		return brandArray;
	}
	
	public String getMbook() {
		return StringUtil.getNonNullString(mbook);
	}
	
	public boolean isEnd() {
		return isEnd;
	}
}

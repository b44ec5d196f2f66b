/*
 * Serializable circular item for display: link, icon, background, title, description and count.
 * Its getters use names that differ from the fields, such as getUrl for link and getCircularNum
 * for count.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class CooperationCircularItemData implements Serializable {

	private String link;
	private String icon;
	private String title;
	private String bg;
	private String desc;
	private int count;
	/**
	 * This is the only field with a setter; it defaults to false and can be flagged through
	 * setIsError.
	 */
	private boolean isError;

	public void setIsError(boolean isError) {
		this.isError = isError;
	}
	
	public boolean isError() {
		
		return this.isError;
	}

	public String getUrl() {
		return StringUtil.getNonNullString(link);
	}

	public String getBg() {
		return StringUtil.getNonNullString(bg);
	}

	public String getIconImgUrl() {
		return StringUtil.getNonNullString(icon);
	}

	public String getItemTitle() {
		return StringUtil.getNonNullString(title);
	}

	public String getItemDesc() {
		return StringUtil.getNonNullString(desc);
	}

	public int getCircularNum() {
		return count;
	}

}

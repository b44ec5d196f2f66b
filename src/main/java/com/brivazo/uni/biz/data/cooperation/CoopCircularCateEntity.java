/*
 * Read-only circular category entry. The numeric id and count are returned as stored, which is 0
 * when unset, while the name, icon and link are passed through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.brivazo.uni.base.utils.StringUtil;

public class CoopCircularCateEntity {

	private int cateId;
	private String circularName;
	private String img;// 图标
	private int count;// 数量
	private String link;// 跳转链接

	public String getCircularName() {
		return StringUtil.getNonNullString(circularName);
	}

	public String getImg() {
		return StringUtil.getNonNullString(img);
	}

	public String getLink() {
		return StringUtil.getNonNullString(link);
	}

	public int getCount() {
		return count;
	}

	public int getCateId() {
		return cateId;
	}
	
}

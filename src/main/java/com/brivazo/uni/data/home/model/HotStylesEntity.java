/*
 * Serializable style category pairing a display name with a string id; unlike the other home
 * entities it has setters, so instances can be built in code as well as filled by deserialization.
 */
package com.brivazo.uni.data.home.model;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class HotStylesEntity implements Serializable {
	/**
	 * The id constants are Strings, the same type as cateId: two single-digit values and seven in
	 * the 101–107 range.
	 */
	public static final String STYLES_HOT = "1";
	public static final String STYLES_NEW = "2";
	public static final String STYLES_KOREA = "101";
	public static final String STYLES_JAPAN = "102";
	public static final String STYLES_VINTAGE = "103";
	public static final String STYLES_WEST = "104";
	public static final String STYLES_MAKEUP = "105";
	public static final String STYLES_CAMERIST = "106";
	public static final String STYLES_OVERSEA = "107";
	private String cateName;
	private String cateId;

	/**
	 * Setters store values as given, including null; the getters below pass them through
	 * StringUtil.getNonNullString on the way out.
	 */
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return StringUtil.getNonNullString(cateName);
	}

	public String getCateId() {
		return StringUtil.getNonNullString(cateId);
	}
}

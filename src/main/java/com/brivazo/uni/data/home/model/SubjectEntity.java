/*
 * Serializable pair of image and link, both read through StringUtil.getNonNullString and with no
 * setters.
 */
package com.brivazo.uni.data.home.model;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class SubjectEntity implements Serializable {
	private String img;
	private String link;
	
	public String getImg() {
		return StringUtil.getNonNullString(img);
	}
	public String getLink() {
		return StringUtil.getNonNullString(link);
	}
	
}

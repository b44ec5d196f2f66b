/*
 * Serializable home-page category entry holding an image, a link and a category name, with no
 * setters; each getter passes its field through StringUtil.getNonNullString rather than returning
 * it raw.
 */
package com.brivazo.uni.data.home.model;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class HotCateEntity implements Serializable {
	private String img;
	private String link;
	private String cateName;
	
	public String getCateName() {
		return StringUtil.getNonNullString(cateName);
	}


	public String getImg() {
		return StringUtil.getNonNullString(img);
	}




	public String getLink() {
		return StringUtil.getNonNullString(link);
	}


	
	
}

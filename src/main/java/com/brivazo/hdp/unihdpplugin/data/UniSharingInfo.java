/*
 * Holds title, content, link and image URL for sharing; each getter returns its field passed
 * through StringUtil.getNonNullString, and no setters or constructor are declared.
 */
package com.brivazo.hdp.unihdpplugin.data;

import com.brivazo.uni.base.utils.StringUtil;

public class UniSharingInfo {
	private String title; 
	private String content; 
	private String link;
	private String imageUrl;
	
	public String getTitle() {
		return StringUtil.getNonNullString(title);
	}
	
	public String getContent() {
		return StringUtil.getNonNullString(content);
	}
	
	public String getLink() {
		return StringUtil.getNonNullString(link);
	}
	
	public String getImageUrl() {
		return StringUtil.getNonNullString(imageUrl);
	}
}

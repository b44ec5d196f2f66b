/*
 * Holds four string fields for a Twitter post; each getter returns its field passed through
 * StringUtil.getNonNullString rather than the raw value, and the class declares no setters.
 */
package com.brivazo.hdp.unihdpplugin.data;

import com.brivazo.uni.base.utils.StringUtil;

public class UniPluginTwitterPostInfo {
	private String placeHolder; 
	private String runningScript; 
	private String twitterFlag; 
	private String twitterContent;
	
	public String getPlaceHolder() { 
		return StringUtil.getNonNullString(placeHolder);
	}
	
	public String getRunningScript() { 
		return StringUtil.getNonNullString(runningScript);
	}
	
	public String getTwitterFlag() { 
		return StringUtil.getNonNullString(twitterFlag);
	}
	
	public String getTwitterContent() { 
		return StringUtil.getNonNullString(twitterContent);
	}
}

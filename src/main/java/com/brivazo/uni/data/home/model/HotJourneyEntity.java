/*
 * Serializable record for a featured journey card: a user's avatar, name, level image and link,
 * plus a destination, its icon, a description and a progress value. No setters exist, so the
 * private fields can only be filled from outside, for example by reflection-based deserialization.
 * Every string getter goes through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.home.model;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class HotJourneyEntity implements Serializable {
	private String avatar;
	private String uname;
	private String link;
	private String levelImg;
	private String destination;
	private String destinationIconUrl;
	private String desc;
	/**
	 * Primitive float, so it reads as 0 when never filled, and its getter returns it unchanged,
	 * unlike the string fields.
	 */
	private float curProgress;

	public String getAvatar() {
		return StringUtil.getNonNullString(avatar);
	}

	public String getUname() {
		return StringUtil.getNonNullString(uname);
	}

	public String getLink() {
		return StringUtil.getNonNullString(link);
	}

	public String getLevelImg() {
		return StringUtil.getNonNullString(levelImg);
	}

	public String getDestination() {
		return StringUtil.getNonNullString(destination);
	}

	public float getCurProgress() {
		return curProgress;
	}

	public String getDestinationIconUrl() {
		return StringUtil.getNonNullString(destinationIconUrl);
	}

	public String getDesc() {
		return StringUtil.getNonNullString(desc);
	}

}

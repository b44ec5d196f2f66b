/*
 * One entry in a hot-category list: a user's avatar, name, link and level image, a list of style
 * strings, a quantity, a cost, a city and a journey flag. No setters are declared, so the fields
 * can only be filled from outside by reflection-based binding.
 */
package com.brivazo.uni.data.hotcategory;

import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class HotCategoryHotsData {
	private boolean isJourney;
	private String avatar;
	private String uname;
	private String link;
	private String levelImg;
	private ArrayList<String> hotStyles;
	private String billQuantity;
	private String cost;
	private String city;
	
	

	
	public String getAvatar() {
		return StringUtil.getNonNullString(avatar);
	}

	public String getUname() {
		return StringUtil.getNonNullString(uname);
	}

	public String getLink() {
		return StringUtil.getNonNullString(link);
	}

	public String getCost() {
		return StringUtil.getNonNullString(cost);
	}

	public String getCity() {
		return StringUtil.getNonNullString(city);
	}

	/**
	 * Returns the list itself, not a copy and without a null guard, so it is null when never
	 * filled and changes made by callers change this object.
	 */
	public ArrayList<String> getHotStyles() {
		return hotStyles;
	}

	public String getBillQuantity() {
		return StringUtil.getNonNullString(billQuantity);
	}

	public String getLevelImg() {
		return StringUtil.getNonNullString(levelImg);
	}
	

	/**
	 * Primitive boolean, false unless filled.
	 */
	public boolean getIsJourney() {
		return isJourney;
	}






}

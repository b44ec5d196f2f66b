/*
 * Describes one listed user entry: avatar, name, link, level image, cost, city, bill quantity, two
 * fan counts, a list of style names and two flags. Nothing here assigns the fields; the String
 * getters route through StringUtil.getNonNullString, and the boolean getters return false when
 * unset.
 */
package com.brivazo.uni.biz.data.hotcategory;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class HotCategoryHotsData {

    private String avatar;

    private String uname;

    private String link;

    private String cost;

    private String city;

    private ArrayList<String> hotStyles;

    /**
     * billQuantity and both fan counts are held as strings, so a caller must parse them before any
     * numeric comparison or sum.
     */
    private String billQuantity;

    private String levelImg;

    private boolean isJourney;

    private String moguFans;

    private String weiboFans;

    private boolean isInDiscount;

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
     * Unlike the String getters and HotCategoryListData.getHotList, this returns hotStyles as
     * stored, so it is null when the field was never set and callers must check before iterating.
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

    public boolean getIsJourney() {
        return isJourney;
    }

    public String getMoguFans() {
        return StringUtil.getNonNullString(moguFans);
    }

    public String getWeiboFans() {
        return StringUtil.getNonNullString(weiboFans);
    }

    public boolean isInDiscount() {
        return isInDiscount;
    }
}

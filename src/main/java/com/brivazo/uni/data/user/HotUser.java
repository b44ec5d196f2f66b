/*
 * Extends the shared user profile with a personal profile: body measurements, level, rating, fan
 * counts, links and flags. String getters go through StringUtil.getNonNullString, as in BaseUser.
 * The two list getters create an empty ArrayList on first read and keep it, so the returned list
 * is the one this object holds. Several fields have a getter but no setter in this class: hasSku,
 * sku, minimumQuote, style, btnUrl, profileInfoUrl and isJourney.
 */
package com.brivazo.uni.data.user;

import android.support.annotation.Nullable;

import com.brivazo.uni.data.sku.SKUData;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * BaseUser already implements Serializable, so repeating it here changes nothing; serialization
 * writes both the superclass fields and the fields declared below.
 */
public class HotUser extends BaseUser implements Serializable {

    /**
     * Measurements and sizes are plain strings, so no unit, format or numeric range is checked;
     * any text that is set comes back unchanged through its getter.
     */
    private String sex;
    private String height;
    private String weight;
    private String shoesSize;
    private String bust;
    private String waist;
    private String hip;
    private String workExperience;
    private String darenLevel;
    /**
     * Nothing in this class links this flag to the sku field, so it can be true while getSku
     * returns null.
     */
    private boolean hasSku; //have sku or not
    private SKUData sku;
    /**
     * A new instance starts with this non-null default, and with no setter here getMinimumQuote
     * returns it until the field is filled some other way.
     */
    private String minimumQuote = "231";
    private ArrayList<String> categoryIcons;
    private boolean isDaren;

    private String scheduleLink;
    private String goodRate;
    private String orderQuantity;
    private boolean isFavourited;

    private ArrayList<String> focusIds;

    private String levelImg;
    private String levelDescUrl;
    private String weiboFans;
    private String brivazoFans;
    private String sina;
    /**
     * These counters are ints that default to 0, not strings, unlike goodRate and orderQuantity.
     */
    private int cSchedules;
    private int cTwitters;
    private String style;
    private String btnUrl;
    private String profileInfoUrl;
    private boolean isJourney;
    private String mobile;


    public String getSex() {
        return StringUtil.getNonNullString(sex);
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return StringUtil.getNonNullString(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return StringUtil.getNonNullString(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getShoesSize() {
        return StringUtil.getNonNullString(shoesSize);
    }

    public void setShoesSize(String shoesSize) {
        this.shoesSize = shoesSize;
    }

    public String getBust() {
        return StringUtil.getNonNullString(bust);
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getWaist() {
        return StringUtil.getNonNullString(waist);
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getHip() {
        return StringUtil.getNonNullString(hip);
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public String getWorkExperience() {
        return StringUtil.getNonNullString(workExperience);
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getDarenLevel() {
        return StringUtil.getNonNullString(darenLevel);
    }

    public void setDarenLevel(String darenLevel) {
        this.darenLevel = darenLevel;
    }

    public boolean isHasSku() {
        return hasSku;
    }

    /**
     * Unlike the String getters, this returns the field with no substitution, so callers must
     * handle null.
     */
    @Nullable
    public SKUData getSku() {
        return sku;
    }

    public String getMinimumQuote() {
        return StringUtil.getNonNullString(minimumQuote);
    }

    public ArrayList<String> getCategoryIcons() {
        // An empty list is stored and returned, so a caller that adds icons to it changes this
        // object's data; setCategoryIcons replaces the list, and setting null brings back the lazy
        // creation.
        if (null == categoryIcons) {
            categoryIcons = new ArrayList<>();
        }

        return categoryIcons;
    }

    public void setCategoryIcons(ArrayList<String> categoryIcons) {
        this.categoryIcons = categoryIcons;
    }

    public boolean isDaren() {
        return isDaren;
    }

    public void setDaren(boolean daren) {
        isDaren = daren;
    }

    public String getScheduleLink() {
        return StringUtil.getNonNullString(scheduleLink);
    }

    public void setScheduleLink(String scheduleLink) {
        this.scheduleLink = scheduleLink;
    }

    public String getGoodRate() {
        return StringUtil.getNonNullString(goodRate);
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    public ArrayList<String> getFocusIds() {
        // Same lazy pattern as getCategoryIcons, so adding ids to the returned list mutates this
        // object.
        if (null == focusIds) {
            focusIds = new ArrayList<>();
        }

        return focusIds;
    }

    public void setFocusIds(ArrayList<String> focusIds) {
        this.focusIds = focusIds;
    }

    public String getLevelImg() {
        return StringUtil.getNonNullString(levelImg);
    }

    public void setLevelImg(String levelImg) {
        this.levelImg = levelImg;
    }

    public String getLevelDescUrl() {
        return StringUtil.getNonNullString(levelDescUrl);
    }

    public void setLevelDescUrl(String levelDescUrl) {
        this.levelDescUrl = levelDescUrl;
    }

    public String getWeiboFans() {
        return StringUtil.getNonNullString(weiboFans);
    }

    public void setWeiboFans(String weiboFans) {
        this.weiboFans = weiboFans;
    }

    public String getBrivazoFans() {
        return StringUtil.getNonNullString(brivazoFans);
    }

    public void setBrivazoFans(String brivazoFans) {
        this.brivazoFans = brivazoFans;
    }

    public String getSina() {
        return StringUtil.getNonNullString(sina);
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    /**
     * Writes the same field as setDaren, so either setter updates isDaren.
     */
    public void setIsDaren(boolean isDaren) {
        this.isDaren = isDaren;
    }

    public String getOrderQuantity() {
        return StringUtil.getNonNullString(orderQuantity);
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public int getcSchedules() {
        return cSchedules;
    }

    public void setcSchedules(int cSchedules) {
        this.cSchedules = cSchedules;
    }

    public boolean isFavourited() {
        return isFavourited;
    }

    /**
     * The parameter name drops the "is" prefix, so the unqualified assignment writes the field
     * without needing this.
     */
    public void setIsFavourited(boolean favourited) {
        isFavourited = favourited;
    }

    /**
     * This getter and the three after it read fields that no method in this class writes.
     */
    public String getStyle() {
        return StringUtil.getNonNullString(style);
    }

    public String getBtnUrl() {
        return StringUtil.getNonNullString(btnUrl);
    }

    public String getProfileInfoUrl() {
        return StringUtil.getNonNullString(profileInfoUrl);
    }

    public boolean isJourney() {
        return isJourney;
    }

    public int getcTwitters() {
        return cTwitters;
    }

    public void setcTwitters(int cTwitters) {
        this.cTwitters = cTwitters;
    }

    public String getMobile() {
        return StringUtil.getNonNullString(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

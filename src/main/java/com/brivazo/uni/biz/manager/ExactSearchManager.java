/*
 * Holds the current criteria for the flexible search in one shared instance: city name and code,
 * sex, height, weight and shoe size ranges, and word direction. All values are strings. Each
 * getter passes its field through StringUtil.getNonNullString, and isExactSearched reports whether
 * any criterion is in effect.
 */
package com.brivazo.uni.biz.manager;

import android.text.TextUtils;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * @Package com.brivazo.uni.biz.manager
 * @Description: 灵活搜索条件的管理类
 */
public class ExactSearchManager {

    private static ExactSearchManager mInstance = null;

    public static ExactSearchManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ExactSearchManager();
        }
        return mInstance;
    }

    private ExactSearchManager()
    {
    }

    /**
     * Starts as a fixed display label while the city code is empty. isExactSearched ignores the
     * name and checks only the code.
     */
    private String mCityName = "全部城市";
    private String mCityCode = "";
    private String mSex = "";
    private String mHeightBegin = "";
    private String mHeightEnd = "";
    private String mWeightBegin = "";
    private String mWeightEnd = "";
    private String mShoesSizeBegin = "";
    private String mShoesSizeEnd = "";
    /**
     * Set through setWorkDirection, even though the getter is getWordDirection.
     */
    private String mWordDirection = "";

    public String getCityName() {
        return StringUtil.getNonNullString(mCityName);
    }

    public String getCityCode() {
        return StringUtil.getNonNullString(mCityCode);
    }

    public String getSex() {
        return StringUtil.getNonNullString(mSex);
    }

    public String getHeightBegin() {
        return StringUtil.getNonNullString(mHeightBegin);
    }

    public String getHeightEnd() {
        return StringUtil.getNonNullString(mHeightEnd);
    }

    public String getWeightBegin() {
        return StringUtil.getNonNullString(mWeightBegin);
    }

    public String getWeightEnd() {
        return StringUtil.getNonNullString(mWeightEnd);
    }

    public String getShoesSizeBegin() {
        return StringUtil.getNonNullString(mShoesSizeBegin);
    }

    public String getShoesSizeEnd() {
        return StringUtil.getNonNullString(mShoesSizeEnd);
    }

    public String getWordDirection(){
        return StringUtil.getNonNullString(mWordDirection);
    }

    /**
     * Setters store values as given, including null. Null is handled only when the value is read
     * back.
     */
    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public void setSex(String mSex) {
        this.mSex = mSex;
    }

    public void setHeightBegin(String mHeightBegin) {
        this.mHeightBegin = mHeightBegin;
    }

    public void setHeightEnd(String mHeightEnd) {
        this.mHeightEnd = mHeightEnd;
    }

    public void setWeightBegin(String mWeightBegin) {
        this.mWeightBegin = mWeightBegin;
    }

    public void setWeightEnd(String mWeightEnd) {
        this.mWeightEnd = mWeightEnd;
    }

    public void setShoesSizeBegin(String mShoesSizeBegin) {
        this.mShoesSizeBegin = mShoesSizeBegin;
    }

    public void setShoesSizeEnd(String mShoesSizeEnd) {
        this.mShoesSizeEnd = mShoesSizeEnd;
    }

    public void setWorkDirection(String mWordDirection) {
        this.mWordDirection = mWordDirection;
    }

    /**
     * True when any criterion is non-empty. Sex and word direction count only when they are also
     * not "0", so "0" means unset for those two. Example: sex "0" with every other field empty
     * gives false, and a city name change alone also gives false.
     */
    public boolean isExactSearched()
    {
        return  !TextUtils.isEmpty(mCityCode) ||
                (!TextUtils.isEmpty(mSex) && !"0".equals(mSex)) ||
                !TextUtils.isEmpty(mHeightBegin) ||
                !TextUtils.isEmpty(mHeightEnd) ||
                !TextUtils.isEmpty(mWeightBegin) ||
                !TextUtils.isEmpty(mWeightEnd) ||
                !TextUtils.isEmpty(mShoesSizeBegin) ||
                !TextUtils.isEmpty(mShoesSizeEnd) ||
                (!TextUtils.isEmpty(mWordDirection) && !"0".equals(mWordDirection));
    }
}

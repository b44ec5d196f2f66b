/*
 * Holds the current exact-search criteria for the whole process in one lazily created instance.
 * Setters store values as given, null included. Getters pass each field through
 * StringUtil.getNonNullString before returning it. isExactSearched tells whether any criterion is
 * set.
 */
package com.brivazo.uni.manager;

import android.text.TextUtils;

import com.brivazo.uni.util.StringUtil;

public class ExactSearchManager {

    private static ExactSearchManager mInstance = null;

    /**
     * The city name starts as a fixed label while the city code is empty. Only the code matters
     * for isExactSearched.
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
     * Set through setWorkDirection and read through getWordDirection.
     */
    private String mWordDirection = "";

    private ExactSearchManager() {
    }

    /**
     * Not synchronized; the instance is created on the first call.
     */
    public static ExactSearchManager getInstance() {
        if (mInstance == null) {
            mInstance = new ExactSearchManager();
        }

        return mInstance;
    }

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

    public String getWordDirection() {
        return StringUtil.getNonNullString(mWordDirection);
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public void setHeightBegin(String heightBegin) {
        mHeightBegin = heightBegin;
    }

    public void setHeightEnd(String heightEnd) {
        mHeightEnd = heightEnd;
    }

    public void setWeightBegin(String weightBegin) {
        mWeightBegin = weightBegin;
    }

    public void setWeightEnd(String weightEnd) {
        mWeightEnd = weightEnd;
    }

    public void setShoesSizeBegin(String shoesSizeBegin) {
        mShoesSizeBegin = shoesSizeBegin;
    }

    public void setShoesSizeEnd(String shoesSizeEnd) {
        mShoesSizeEnd = shoesSizeEnd;
    }

    public void setWorkDirection(String workDirection) {
        mWordDirection = workDirection;
    }

    /**
     * The city name is ignored, and a sex or work direction of "0" counts as unset. For example,
     * sex "0" with every other field empty gives false, while heightBegin "160" alone gives true.
     */
    public boolean isExactSearched() {
        return !TextUtils.isEmpty(mCityCode)
                || (!TextUtils.isEmpty(mSex) && !"0".equals(mSex))
                || !TextUtils.isEmpty(mHeightBegin)
                || !TextUtils.isEmpty(mHeightEnd)
                || !TextUtils.isEmpty(mWeightBegin)
                || !TextUtils.isEmpty(mWeightEnd)
                || !TextUtils.isEmpty(mShoesSizeBegin)
                || !TextUtils.isEmpty(mShoesSizeEnd)
                || (!TextUtils.isEmpty(mWordDirection) && !"0".equals(mWordDirection));
    }

}

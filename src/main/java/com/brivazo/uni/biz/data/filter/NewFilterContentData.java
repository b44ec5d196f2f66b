/*
 * Carries the user's chosen filters and can pass between Android components as a Parcelable.
 * Multi-value fields (cities, career, style tags, body types, hot types) are filled one value at a
 * time by add methods that skip empty and repeated values, while the two fan fields each hold one
 * value that is overwritten only by non-empty input. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel is read back purely by position. Getters
 * return an empty list or "" in place of null.
 */
package com.brivazo.uni.biz.data.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

public class NewFilterContentData extends MGBaseData implements Parcelable {

    private String sex;
    private List<String> cities;
    private List<String> career;
    private List<String> styleTag;
    private String brivazoFans;
    private String weiboFans;
    private List<String> bodyType;
    private List<String> hotType;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is sex, cities, career, styleTag, brivazoFans, weiboFans, bodyType, hotType; the
        // constructor reads in this same order, so a new field must be added at the same position
        // in both places.
        dest.writeString(sex);
        // A null list is written as a length of -1 and read back as null by createStringArrayList,
        // so lists never created stay null after unparceling.
        dest.writeStringList(cities);
        dest.writeStringList(career);
        dest.writeStringList(styleTag);
        dest.writeString(brivazoFans);
        dest.writeString(weiboFans);
        dest.writeStringList(bodyType);
        dest.writeStringList(hotType);
    }
    public List<String> getCareer() {
        if(career == null){
            career = new ArrayList<String>();
        }
        return career;
    }
    public void addCareer(String career) {
        if(this.career == null){
            this.career = new ArrayList<String>();
        }
        if(!TextUtils.isEmpty(career) && !this.career.contains(career)){
            this.career.add(career);
        }
    }

    public List<String> getStyleTag() {
        if(styleTag == null){
            styleTag = new ArrayList<String>();
        }
        return styleTag;
    }

    public void addStyleTag(String styleTag) {
        if(this.styleTag == null){
            this.styleTag = new ArrayList<String>();
        }
        if(!TextUtils.isEmpty(styleTag) && !this.styleTag.contains(styleTag)){
            this.styleTag.add(styleTag);
        }
    }

    public String getBrivazoFans() {
        // Stores "" into the field too, so after this call a later parcel carries "" instead of
        // null.
        if (brivazoFans == null) {
            brivazoFans = "";
        }
        return brivazoFans;
    }

    /**
     * Null or empty input leaves the previous value in place, so this cannot clear the field back
     * to "".
     */
    public void setBrivazoFans(String brivazoFans) {
        if (!TextUtils.isEmpty(brivazoFans)) {
            this.brivazoFans = brivazoFans;
        }
    }


    public String getWeiboFans() {
        if (weiboFans == null) {
            weiboFans = "";
        }
        return weiboFans;
    }

    /**
     * Replaces rather than appends: weiboFans holds one string, and like setBrivazoFans this
     * ignores null or empty input.
     */
    public void addWeiboFans(String weiboFans) {
        if (!TextUtils.isEmpty(weiboFans)) {
            this.weiboFans = weiboFans;
        }
    }

    public List<String> getBodyType() {
        if (bodyType == null) {
            bodyType = new ArrayList<String>();
        }
        return bodyType;
    }

    public void addBodyType(String bodyType) {
        if (this.bodyType == null) {
            this.bodyType = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(bodyType) && !this.bodyType.contains(bodyType)) {
            this.bodyType.add(bodyType);
        }
    }

    public NewFilterContentData() {

    }

    /**
     * Must read in writeToParcel's order; any mismatch shifts every later field.
     */
    protected NewFilterContentData(Parcel in) {
        sex = in.readString();
        cities = in.createStringArrayList();
        career = in.createStringArrayList();
        styleTag = in.createStringArrayList();
        brivazoFans = in.readString();
        weiboFans = in.readString();
        bodyType = in.createStringArrayList();
        hotType = in.createStringArrayList();

    }

    public static final Creator<NewFilterContentData> CREATOR = new Creator<NewFilterContentData>() {
        @Override
        public NewFilterContentData createFromParcel(Parcel in) {
            return new NewFilterContentData(in);
        }

        @Override
        public NewFilterContentData[] newArray(int size) {
            return new NewFilterContentData[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSex() {
        return TextUtils.isEmpty(sex) ? "" : sex;
    }

    /**
     * Stores null as given; getSex still reports "" for it.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<String> getCities() {
        if(cities == null){
            cities = new ArrayList<String>();
        }
        return cities;
    }

    /**
     * Takes one city per call; e.g. addCities("A"), addCities(""), addCities("A") leaves ["A"].
     */
    public void addCities(String cities) {
        if(this.cities == null){
            this.cities = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(cities) && !this.cities.contains(cities)) {
            this.cities.add(cities);
        }
    }

    /**
     * One hot-sale type; null, empty and duplicate values are ignored.
     */
    public void addHotType(String hotType) {
        // The field is null on a new instance or after a null list was unparceled, so the list is
        // created on first use.
        if (this.hotType == null) {
            this.hotType = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(hotType) && !this.hotType.contains(hotType)) {
            this.hotType.add(hotType);
        }
    }
}

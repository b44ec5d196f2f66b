/*
 * Holds one set of filter choices, starting from empty-string and empty-list defaults that callers
 * change through setters, add methods and clean methods. Scalar getters turn a null or empty field
 * into "", and list getters swap a null list for a new empty one before returning it, so no getter
 * returns null. Price bounds live in a nested PriceRange object, and the two price setters write
 * into it. The multi-value lists keep their insertion order, and the add methods skip values the
 * list already holds.
 */
package com.brivazo.uni.biz.data.filter;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选条件的数据类型
 * Filter的所有字符串属性默认都是空字符串
 */
public class FilterContentData implements Serializable {

    /**
     * Created up front so setPriceLow and setPriceHigh can write into it; getSearchPriceRange
     * replaces it only if it has become null.
     */
    PriceRange searchPriceRange = new PriceRange();
    /**
     * Multi-value selections start as empty lists rather than null; add methods fill them and
     * clean methods empty them.
     */
    ArrayList<String> workDirection = new ArrayList<String>();
    ArrayList<String> level = new ArrayList<String>();
    /**
     * Scalar setters store their argument unchanged, null included; the matching getter maps null
     * back to "", e.g. setSex(null) then getSex() gives "".
     */
    String category  = "";
    String sex  = "";
    String heightBegin  = "";
    String heightEnd  = "";
    String weightBegin  = "";
    String weightEnd  = "";
    String shoesSizeBegin  = "";
    String shoesSizeEnd  = "";
    String height = "";
    String weight = "";
    String xw = "";
    String yw = "";
    String tw = "";
    ArrayList<String> hotType = new ArrayList<String>();
    ArrayList<String> cities = new ArrayList<String>();
    ArrayList<String> province = new ArrayList<String>();
    

    /**
     * Takes all values from the field initializers above: empty strings, empty lists and a
     * PriceRange with null bounds.
     */
    public FilterContentData(){
    }



    /**
     * Returns the live field, so changes a caller makes to the list change this filter.
     */
    public ArrayList<String> getHotType() {
        if(hotType == null){
            hotType = new ArrayList<String>();
        }
        return hotType;
    }

    /**
     * Replaces the list reference itself; if null is passed, the next getHotType call creates an
     * empty list.
     */
    public void setHotType(ArrayList<String> hotType) {
        this.hotType = hotType;
    }

    public String getHeight() {
        return TextUtils.isEmpty(height) ? "" : height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return TextUtils.isEmpty(weight) ? "" : weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getXw() {
        return TextUtils.isEmpty(xw) ? "" : xw;
    }

    public void setXw(String xw) {
        this.xw = xw;
    }

    public String getYw() {
        return TextUtils.isEmpty(yw) ? "" : yw;
    }

    public void setYw(String yw) {
        this.yw = yw;
    }

    public String getTw() {
        return TextUtils.isEmpty(tw) ? "" : tw;
    }

    public void setTw(String tw) {
        this.tw = tw;
    }

    /**
     * Non-static inner class, so each range belongs to one enclosing filter; its two bounds start
     * as null, not "", unlike the outer string fields.
     */
    class PriceRange implements Serializable{
        String priceLow;
        String priceHigh;

    }

    public PriceRange getSearchPriceRange() {
        if(searchPriceRange == null){
            searchPriceRange = new PriceRange();
        }
        return searchPriceRange;
    }

    public ArrayList<String> getWorkDirection() {
        if(workDirection == null){
            workDirection = new ArrayList<String>();
        }
        return workDirection;
    }

    public ArrayList<String> getLevel() {
        if(level == null){
            level = new ArrayList<String>();
        }
        return level;
    }

    public String getCategory() {
        return TextUtils.isEmpty(category) ? "" : category;
    }

    public String getSex() {
        return TextUtils.isEmpty(sex) ? "" : sex;
    }

    public String getHeightBegin() {
        return TextUtils.isEmpty(heightBegin) ? "" : heightBegin;
    }

    public String getHeightEnd() {
        return TextUtils.isEmpty(heightEnd) ? "" : heightEnd;
    }

    public String getWeightBegin() {
        return TextUtils.isEmpty(weightBegin) ? "" : weightBegin;
    }

    public String getWeightEnd() {
        return TextUtils.isEmpty(weightEnd) ? "" : weightEnd;
    }

    public String getShoesSizeBegin() {
        return TextUtils.isEmpty(shoesSizeBegin) ? "" : shoesSizeBegin;
    }

    public String getShoesSizeEnd() {
        return TextUtils.isEmpty(shoesSizeEnd) ? "" : shoesSizeEnd;
    }

    public ArrayList<String> getCities() {
        if(cities == null){
            cities = new ArrayList<String>();
        }
        return cities;
    }
    public ArrayList<String> getProvince() {
        if(province == null){
            province = new ArrayList<String>();
        }
        return province;
    }
    
    /**
     * Writes through the current searchPriceRange field rather than the lazy getter.
     */
    public void setPriceLow(String priceLow) {
        searchPriceRange.priceLow = priceLow;
    }

    public void setPriceHigh(String priceHigh) {
        searchPriceRange.priceHigh = priceHigh;
    }


    /**
     * Skips null and duplicate keys; e.g. adding "a", "b", "a" leaves ["a", "b"]. addLevel,
     * addCity and addProvince follow the same rule on their own lists.
     */
    public void addWorkDirection(String key){
        if(key != null && !workDirection.contains(key)) {
            workDirection.add(key);
        }
    }
    /**
     * Empties the existing list in place, so a reference obtained earlier from getWorkDirection
     * also sees it empty.
     */
    public void cleanWorkDirection(){
        workDirection.clear();
    }

    public void addLevel(String key){
        if(key != null  && !level.contains(key)){
            level.add(key);
        }
    }
    public void cleanLevel(){
        level.clear();
    }
    
    public void setCategory(String category) {
        this.category = category;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeightBegin(String heightBegin) {
        this.heightBegin = heightBegin;
    }

    public void setHeightEnd(String heightEnd) {
        this.heightEnd = heightEnd;
    }

    public void setWeightBegin(String weightBegin) {
        this.weightBegin = weightBegin;
    }

    public void setWeightEnd(String weightEnd) {
        this.weightEnd = weightEnd;
    }

    public void setShoesSizeBegin(String shoesSizeBegin) {
        this.shoesSizeBegin = shoesSizeBegin;
    }

    public void setShoesSizeEnd(String shoesSizeEnd) {
        this.shoesSizeEnd = shoesSizeEnd;
    }

    public void addCity(String key){
        if(key != null && !cities.contains(key)){
            cities.add(key);
        }
    }
    public void cleanCities(){
        cities.clear();
    }

    public void addProvince(String key){
        if(key != null && !province.contains(key)) {
            province.add(key);
        }
    }
    
    /**
     * Adds key only when the list exists and does not already hold it; after setHotType(null)
     * calls do nothing until getHotType recreates the list.
     */
    public void addHotType(String key) {
        if(hotType != null && !hotType.contains(key)) {
            hotType.add(key);
        }
    }
    
    
}

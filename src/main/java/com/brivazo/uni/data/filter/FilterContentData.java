/*
 * Holds a user's search-filter choices as serializable state. Single-valued criteria are plain
 * strings, multi-valued ones are lists kept free of nulls and duplicates by their add methods, and
 * the price bounds live in a nested PriceRange. The constructor sets every string to "" and every
 * list and the range to fresh empty objects, so a new instance has no null fields except the two
 * price bounds inside PriceRange.
 */
package com.brivazo.uni.data.filter;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterContentData implements Serializable {
    String     category;
    PriceRange searchPriceRange;
    ArrayList<String> workDirection;
    ArrayList<String> level;
    String     sex;
    String       heightBegin;
    String heightEnd;
    String  weightBegin;
    String weightEnd;
    String                   shoesSizeBegin;
    String                   shoesSizeEnd;
    ArrayList<String>  cities;
    ArrayList<String>                   province;

    /**
     * Empty strings rather than null mark an unset criterion here; the setters below accept any
     * value, including null, and store it as given.
     */
    public FilterContentData(){
        searchPriceRange = new PriceRange();
        workDirection = new ArrayList<String>();
        level = new ArrayList<String>();
        category = "";
        sex = "";
        heightBegin = "";
        heightEnd = "";
        weightBegin = "";
        weightEnd = "";
        shoesSizeBegin = "";
        shoesSizeEnd = "";
        cities = new ArrayList<String>();
        province = new ArrayList<String>();
    }

    public void   setPriceLow(String priceLow) {
        this.searchPriceRange.priceLow = priceLow;

    }

    public void   setPriceHigh(String priceHigh) {
        this.searchPriceRange.priceHigh = priceHigh;
    }

    /**
     * Ignores null and repeats, so adding "A" twice leaves a single entry, and insertion order is
     * kept; levels, cities and provinces follow the same rule in their add methods.
     */
    public void addWorkDirection(String direction) {
        if (direction != null && !workDirection.contains(direction) ) {
            workDirection.add(direction);
        }
    }

    public void cleanWorkDirection() {
        workDirection.clear();
    }

    public void adddLevel (String Level) {
        if (Level != null && !level.contains(Level)) {
            level.add(Level);
        }
    }

    public void cleanLevel () {
        level.clear();
    }

    public void setCategory(String Category) {
        this.category = Category;
    }

    public void setSex (String sex) {
        this.sex = sex;
    }

    public void setHeightBegin(String beginHeight) {
        this.heightBegin = beginHeight;
    }

    public void setHeightEnd (String endHeight) {
        this.heightEnd = endHeight;
    }

    public void setWeightBegin (String beginWeight) {
        this.weightBegin = beginWeight;
    }

    public void setWeightEnd (String endWeight) {
        this.weightEnd = endWeight;
    }

    public void  setShoesSizeBegin(String beginShoesSize) {
        this.shoesSizeBegin = beginShoesSize;
    }

    public void setShoesSizeEnd(String endShoesSize) {
        this.shoesSizeEnd = endShoesSize;
    }

    public void addCity(String City) {
        if (City != null  && !cities.contains(City)) {
            cities.add(City);
        }
    }

    public void cleanCities() {
        cities.clear();
    }

    public void addProvince(String Province) {
        if (Province != null && !province.contains(Province)){
            province.add(Province);
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * FilterContentData; both bounds stay null until their setters run, because the constructor
     * does not assign them.
     */
    class PriceRange implements Serializable {
        String priceLow;
        String priceHigh;

    }
}

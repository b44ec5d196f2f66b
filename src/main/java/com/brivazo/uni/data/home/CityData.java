/*
 * One row of a city list that is either a city, with a code and a name, or an alphabet header with
 * only pinyin; getType() tells which.
 */
package com.brivazo.uni.data.home;

import com.brivazo.uni.util.StringUtil;

public class CityData {

    /**
     * TYPE_COUNT is the number of row kinds, TYPE_CITY (0) and TYPE_ALPHABET (1), so valid type
     * values run from 0 to TYPE_COUNT - 1.
     */
    public static final int TYPE_COUNT = 2;
    public static final int TYPE_CITY = 0;
    public static final int TYPE_ALPHABET = 1;

    int type = TYPE_CITY;

    String cityCode;
    String cityName;
    String pinyin;

    /**
     * Creates an alphabet header entry.
     * @param pinyin
     */
    public CityData(String pinyin) {
        this.pinyin = pinyin;
        this.type = TYPE_ALPHABET;
    }

    public CityData(String cityCode, String cityName) {
        this.type = TYPE_CITY;
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public int getType() {
        return type;
    }

    public String getCityCode() {
        return StringUtil.getNonNullString(cityCode);
    }

    public String getCityName() {
        return StringUtil.getNonNullString(cityName);
    }

    public String getPinyin() {
        return StringUtil.getNonNullString(pinyin);
    }
}

/*
 * One row of a city list, either a letter header or a city, told apart by type.
 */
package com.brivazo.uni.biz.data.home;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

public class CityData {
    String cityCode;
    String cityName;
    String pinyin;
    /**
     * TYPE_COUNT is 2, the number of type values: TYPE_CITY (0) and TYPE_ALPHABET (1).
     */
    public static final int TYPE_CITY = 0;
    public static final int TYPE_ALPHABET = 1;
    public static final int TYPE_COUNT = 2;
    int type = TYPE_CITY;

    /**
     * Header row: the letter goes into pinyin, and cityCode and cityName stay null.
     */
    public CityData(String alphabet) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        type = TYPE_ALPHABET;
        pinyin = alphabet;
    }

    /**
     * City row: pinyin stays null, and type is set to TYPE_CITY even though the field already
     * defaults to it.
     */
    public CityData(String code, String name) {
        type = TYPE_CITY;
        cityCode = code;
        cityName = name;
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

/*
 * Serializable value holding a city name and integer code; the code reads 0 until set, and the
 * name getter passes the stored name, null if never set, through StringUtil.getNonNullString.
 */
package com.brivazo.uni.base.gis;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class CityEntity implements Serializable {
    private String cityName;
    private int cityCode;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return StringUtil.getNonNullString(cityName);
    }

    public int getCityCode() {
        return cityCode;
    }
}

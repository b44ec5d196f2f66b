package com.brivazo.uikit.location.model;

/**
 * A place chosen in LocationSelector: the code (id in the location data) and name of its
 * province, city and district. A level without entries leaves its code and name empty.
 */
public class LocationCode {
    public String provinceCode = "";
    public String provinceName = "";
    public String cityCode = "";
    public String cityName = "";
    public String districtCode = "";
    public String districtName = "";
}

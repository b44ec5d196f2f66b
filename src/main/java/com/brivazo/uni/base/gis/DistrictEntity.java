/*
 * Serializable value holding a district name and integer code; an unset code reads 0, and the name
 * getter passes the stored name, which is null until set, through StringUtil.getNonNullString
 * before returning it.
 */
package com.brivazo.uni.base.gis;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class DistrictEntity implements Serializable {
    private String districtName;
    private int districtCode;

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDistrictCode(int districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return StringUtil.getNonNullString(districtName);
    }

    public int getDistrictCode() {
        return districtCode;
    }
}

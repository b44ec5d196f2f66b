/*
 * Serializable district record of a name and an int code; the name is read through
 * StringUtil.getNonNullString, and the code stays 0 until setDistrictCode is called.
 */
package com.brivazo.uni.data.gis;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class DistrictEntity implements Serializable
{
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDistrictCode(int districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName ()
    {
        return StringUtil.getNonNullString(districtName);
    }

    public int getDistrictCode ()
    {
        return districtCode;
    }

    private String districtName;

    private int districtCode;
}

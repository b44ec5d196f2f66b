package com.brivazo.uni.base.gis;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/**
 * Serializable like CityEntity; an unset provinceCode reads as 0, and the stored name may be null.
 */
public class ProvinceEntity implements Serializable {
    private String provinceName;
    private int provinceCode;

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return StringUtil.getNonNullString(provinceName);
    }

    public int getProvinceCode() {
        return provinceCode;
    }
}

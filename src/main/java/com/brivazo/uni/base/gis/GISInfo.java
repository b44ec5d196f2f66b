/*
 * Bundles province, district and city entities into one serializable location record whose fields
 * subclasses can reach directly.
 */
package com.brivazo.uni.base.gis;

import java.io.Serializable;

public class GISInfo implements Serializable {
    protected ProvinceEntity province;
    protected DistrictEntity district;
    protected CityEntity city;

    public ProvinceEntity getProvince() {
        // The first read creates and keeps an empty entity, so no getter returns null and edits
        // made through the result persist. A null passed to a setter is replaced on the next read.
        if (province == null) {
            province = new ProvinceEntity();
        }
        return province;
    }

    public void setProvince(ProvinceEntity province) {
        this.province = province;
    }

    public DistrictEntity getDistrict() {
        if (district == null) {
            district = new DistrictEntity();
        }
        return district;
    }

    public void setDistrict(DistrictEntity district) {
        this.district = district;
    }

    public CityEntity getCity() {
        if (city == null) {
            city = new CityEntity();
        }
        return city;
    }

    public void setCity(CityEntity city) {
        this.city = city;
    }
}

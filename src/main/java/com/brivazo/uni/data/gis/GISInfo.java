/*
 * Bundles a province, a district and a city entity for one location. Each getter builds an empty
 * entity when its field is null and stores it, so repeated calls return the same object and
 * changes to it stay in this GISInfo. A setter may still store null, which the next call to the
 * matching getter replaces with a new empty entity.
 */
package com.brivazo.uni.data.gis;

import java.io.Serializable;

public class GISInfo implements Serializable
{
    private ProvinceEntity province;

    private DistrictEntity district;

    private CityEntity city;

    public void setProvince(ProvinceEntity province) {
        this.province = province;
    }

    public void setDistrict(DistrictEntity district) {
        this.district = district;
    }

    public void setCity(CityEntity city){
        this.city = city;
    }

    public ProvinceEntity getProvince() {
        if (province == null) {
            province = new ProvinceEntity();
        }
        return province;
    }

    public DistrictEntity getDistrict ()
    {
        if (district == null) {
            district = new DistrictEntity();
        }
        return district;
    }

    public CityEntity getCity ()
    {
        if (city == null) {
            city = new CityEntity();
        }
        return city;
    }
}

/*
 * Wraps a city-list response whose Result holds two CityData lists, hotCities and darenCities.
 * Result and both lists are created empty on first access when null, so getResult().getHotCities()
 * never yields null, and the lists returned are the stored ones.
 */
package com.brivazo.uni.data.home;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;

public class CityListData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private ArrayList<CityData> hotCities;
        private ArrayList<CityData> darenCities;

        public ArrayList<CityData> getHotCities() {
            if (hotCities == null) {
                hotCities = new ArrayList<CityData>();
            }
            return hotCities;
        }

        public ArrayList<CityData> getDarenCities() {
            if (darenCities == null) {
                darenCities = new ArrayList<CityData>();
            }
            return darenCities;
        }
    }
}

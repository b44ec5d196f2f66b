/*
 * Wraps two lists of CityData, hotCities and darenCities, in a static nested Result. getResult and
 * both list getters create empty objects on first call. A chain like getResult().getHotCities()
 * therefore never gets null from these methods, and it returns the stored instance each time.
 */
package com.brivazo.uni.biz.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;

public class CityListData extends MGBaseData {
    private Result result;

    public CityListData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private ArrayList<CityData> hotCities;
        private ArrayList<CityData> darenCities;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        /**
         * Adding to the returned list changes the stored hotCities; getDarenCities below works the
         * same way.
         */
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

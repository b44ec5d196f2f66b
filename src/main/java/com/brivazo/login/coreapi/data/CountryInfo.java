package com.brivazo.login.coreapi.data;

import java.io.Serializable;

/**
 * One line of the area-code list: a country and its code, or (type 1) an alphabet header.
 */
public class CountryInfo implements Serializable {
    private String countryName;
    private String countryNum;
    private String alphabet;
    private int type;

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNum() {
        return countryNum;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public int getType() {
        return type;
    }
}

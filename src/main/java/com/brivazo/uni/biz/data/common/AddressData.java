package com.brivazo.uni.biz.data.common;

/**
 * One entry of the location table (assets location.json): a province, city or district with its
 * code, listed under the code of the level above it.
 */
public class AddressData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

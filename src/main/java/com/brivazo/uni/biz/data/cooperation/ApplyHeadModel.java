/*
 * Serializable page of people with a paging marker and an end flag.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.brivazo.uni.biz.data.home.StarData;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyHeadModel implements Serializable {

    private ArrayList<StarData> list;
    private String mbook;
    private boolean isEnd;

    /**
     * Returns the raw list field, so unlike the list getters in the other models it can return
     * null when nothing was set.
     */
    public ArrayList<StarData> getEnrolledPersons() {

        return list;
    }

    public String getMbook() {
        return mbook;
    }

    public boolean isEnd() {
        return isEnd;
    }

}

/*
 * Holds one page of enrolled people along with a paging marker and an end flag. Unlike the sibling
 * models, getEnrolledPersons and getMbook return their fields exactly as stored, so either one can
 * be null.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.data.home.StarData;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyHeadModel implements Serializable {

    private String        mbook;
    private boolean       isEnd;    // 是否加载完毕
    private ArrayList<StarData> list;     // 已经应征的人

    public ArrayList<StarData> getEnrolledPersons(){
        return this.list;
    }

    public String getMbook(){
        return this.mbook;
    }

    public boolean isEnd(){
        return this.isEnd;
    }
}

/*
 * Holds one page of posts with a mbook string and an end flag. The setters let callers rebuild or
 * merge pages.
 */
package com.brivazo.uni.data.twitter;

import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class TwitterListModel {
    ArrayList<Twitter> list;
    String mbook;//游标
    boolean isEnd;

    /**
     * A null list, including one set through setList(null), is replaced by a new empty list that
     * is kept.
     */
    public ArrayList<Twitter> getList() {
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<Twitter> list) {
        this.list = list;
    }

    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    public void setMbook(String mbook) {
        this.mbook = mbook;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Writes the isEnd field that isEnd() reads.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }
}

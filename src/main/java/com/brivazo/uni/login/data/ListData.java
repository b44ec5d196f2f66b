/*
 * Describes one group of Collection entries with a text and an int type, each readable and
 * writable. getCollections fills a null field with a new empty ArrayList and stores it. A list set
 * to null through setCollections therefore comes back empty and non-null on the next read.
 */
package com.brivazo.uni.login.data;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ListData implements Serializable {
    private String describeString;
    private ArrayList<Collection> collections;
    private int type;

    public ListData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public String getDescribeString() {
        return StringUtil.getNonNullString(describeString);
    }

    public ArrayList<Collection> getCollections() {
        if (collections == null) {
            collections = new ArrayList<Collection>() ;
        }

        return collections;
    }

    public int getType() {
        return type;
    }

    public void setDescribeString(String describeString) {
        this.describeString = describeString;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller show through
     * getCollections.
     */
    public void setCollections(ArrayList<Collection> collections) {
        this.collections = collections;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * One named category of tags: a category name plus a list of tag entries, each with an int id and
 * a name. The string getters pass through StringUtil.getNonNullString, and the list is created on
 * first access rather than returned as null.
 */
package com.brivazo.uni.basebiz.welcome.data;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TwitterTagsData extends MGBaseData implements Serializable {
    private String cateName;
    private ArrayList<TwitterTagItem> items;

    public String getCateName() {
        return StringUtil.getNonNullString(cateName);
    }

    /**
     * Stores the new empty list in the field, so later calls return the same instance and
     * additions made through it are kept.
     */
    public ArrayList<TwitterTagItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Non-static inner class, so each item holds a reference to an enclosing TwitterTagsData.
     */
    public class TwitterTagItem implements Serializable {
        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return StringUtil.getNonNullString(tagName);
        }
    }
}

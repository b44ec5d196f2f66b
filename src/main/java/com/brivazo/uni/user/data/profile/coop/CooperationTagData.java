/*
 * Describes one tag: a numeric id, a background string and display text, each with a plain setter.
 */
package com.brivazo.uni.user.data.profile.coop;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class CooperationTagData implements Serializable {

    private int tagId;

    private String background;

    private String text;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Drops the first character of the stored value, so "abc" returns "bc". A null or empty value
     * returns "", and a one-character value also returns "".
     */
    public String getBackground() {
        return background == null || background.length() == 0 ? "" : background.substring(1);
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getText() {
        return StringUtil.getNonNullString(text);
    }

    public void setText(String text) {
        this.text = text;
    }
}

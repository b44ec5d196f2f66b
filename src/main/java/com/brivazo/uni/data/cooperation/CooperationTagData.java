/*
 * Tag with an id, a background string and display text, each with a setter; getText goes through
 * StringUtil.getNonNullString, while getBackground applies its own trimming rule.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class CooperationTagData implements Serializable{
    private int tagId;
    private String background;
    private  String text;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Drops the first character of the stored value, so "#FF8800" becomes "FF8800". A null or
     * empty background yields "", and a one-character value also yields "". setBackground stores
     * its argument unchanged, so the trimming happens on every read.
     */
    public String getBackground() {
        String bg = "";
        if(this.background != null && this.background.length() != 0){
             bg = this.background.substring(1);
        }
        return bg;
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

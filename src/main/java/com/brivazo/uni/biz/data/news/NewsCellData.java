/*
 * Describes a simpler news cell than NewsAbstractCellData, with every field held as a String,
 * including the creation value and the type. Each getter passes its field through
 * StringUtil.getNonNullString, and each field has a setter.
 */
package com.brivazo.uni.biz.data.news;

import com.brivazo.uni.base.utils.StringUtil;

public class NewsCellData {
    private String title;
    private String normalImg;
    private String link;
    /**
     * The counts are strings with no numeric parsing, so sorting or adding them needs conversion
     * by the caller.
     */
    private String readCount;
    private String likedCount;
    /**
     * Unlike the int in NewsAbstractCellData, the creation value is text. Its setter names the
     * parameter date.
     */
    private String created;
    /**
     * A String type, not an int, so it cannot be compared directly with NewsAbstractCellData's
     * VIEW_TYPE constants.
     */
    private String type;

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNormalImg() {
        return StringUtil.getNonNullString(normalImg);
    }

    public void setNormalImg(String normalImg) {
        this.normalImg = normalImg;
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getReadCount() {
        return StringUtil.getNonNullString(readCount);
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getLikedCount() {
        return StringUtil.getNonNullString(likedCount);
    }

    public void setLikedCount(String likedCount) {
        this.likedCount = likedCount;
    }

    public String getType() {
        return StringUtil.getNonNullString(type);
    }

    public String getCreated() {
        return StringUtil.getNonNullString(created);
    }

    public void setCreated(String date) {
        this.created = date;
    }

    public void setType(String type) {
        this.type = type;
    }
}

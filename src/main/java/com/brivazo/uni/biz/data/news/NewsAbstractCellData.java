/*
 * Describes one news cell with text, image links, counts as strings, an int creation value and an
 * int news type. Each String getter passes its field through StringUtil.getNonNullString, and each
 * field has a matching setter.
 */
package com.brivazo.uni.biz.data.news;

import com.brivazo.uni.base.utils.StringUtil;

public class NewsAbstractCellData {
    /**
     * The two view-type values are 2 for the main layout and 1 for the normal one. This class
     * never compares them with newsType itself.
     */
    public static final int VIEW_TPYE_MAIN = 2;
    public static final int VIEW_TYPE_NORMAL = 1;

    private String title;
    private String content;
    private String publisher;
    private String bigBackImg;
    private String normalImg;
    private String link;
    /**
     * Read, liked and commented counts are kept as strings and are never parsed here, so a caller
     * that needs arithmetic must convert them.
     */
    private String readCount;
    private String likedCount;
    private String commentedCount;
    /**
     * Kept as an int here, while NewsCellData keeps its created value as a String.
     */
    private int created;
    /**
     * Defaults to 0, which matches neither VIEW_TYPE_NORMAL (1) nor VIEW_TPYE_MAIN (2) until
     * setNewsType is called.
     */
    private int newsType;

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return StringUtil.getNonNullString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublisher() {
        return StringUtil.getNonNullString(publisher);
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getBigBackImg() {
        return StringUtil.getNonNullString(bigBackImg);
    }

    public void setBigBackImg(String bigBackImg) {
        this.bigBackImg = bigBackImg;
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

    public String getCommentedCount() {
        return StringUtil.getNonNullString(commentedCount);
    }

    public void setCommentedCount(String commentedCount) {
        this.commentedCount = commentedCount;
    }
}

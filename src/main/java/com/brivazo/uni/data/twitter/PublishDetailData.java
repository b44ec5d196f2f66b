/*
 * Represents one block of a published post, either text or an image with its size. The constructor
 * used fixes the type, and nothing shown changes it afterward.
 */
package com.brivazo.uni.data.twitter;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class PublishDetailData implements Serializable {

    /**
     * TYPE_COUNT is one more than the highest type code, so it equals the number of block kinds.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_COUNT = 2;
    private int type;
    private String text;
    private String imgUrl;
    private int imageWidth;
    private int imageHeight;

    /**
     * A text block leaves imgUrl null and the image width and height at 0.
     */
    public PublishDetailData(String text) {
        type = TYPE_TEXT;
        this.text = text;
    }

    /**
     * An image block leaves text null; getText then passes null to StringUtil.getNonNullString.
     */
    public PublishDetailData(String imgUrl, int width, int height) {
        type = TYPE_IMAGE;
        this.imgUrl = imgUrl;
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /**
     * @return {@code TYPE_TEXT, TYPE_IMAGE}
     */
    public int getType() {
        return type;
    }

    public String getText() {
        return StringUtil.getNonNullString(text);
    }

    public String getImgUrl() {
        return StringUtil.getNonNullString(imgUrl);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}

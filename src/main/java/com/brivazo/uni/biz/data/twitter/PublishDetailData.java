/*
 * Describes one block of published content, either text or an image with its size; which one it is
 * depends on the constructor used.
 */
package com.brivazo.uni.biz.data.twitter;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class PublishDetailData implements Serializable{
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    /**
     * Equals 2, one more than the highest type, so valid type values run from 0 to TYPE_COUNT - 1.
     */
    public static final int TYPE_COUNT  = TYPE_IMAGE + 1;
    private int type;
    private String text;
    private String imgUrl;
    private int imageWidth;
    private int imageHeight;
    /**
     * A text block leaves imgUrl null and both image dimensions at 0.
     */
    public PublishDetailData(String content) {
        type = TYPE_TEXT;
        text = content;
    }

    public PublishDetailData(String url, int w, int h) {
        type = TYPE_IMAGE;
        imgUrl = url;
        imageWidth = w;
        imageHeight = h;
    }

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

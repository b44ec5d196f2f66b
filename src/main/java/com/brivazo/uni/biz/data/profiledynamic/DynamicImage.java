/*
 * Holds one image link with its width and height. Both ints default to 0 when never set.
 */
package com.brivazo.uni.biz.data.profiledynamic;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * DynamicImage.java
 * @Description: 动态图片信息
 *
 */
public class DynamicImage {
    private String image;
    private int w;
    private int h;

    public String getImage() {
        return StringUtil.getNonNullString(image);
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}

/*
 * Holds one video entry with a cover image, a jump URL, a unique video string and its dimensions.
 * The strings are returned through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.profiledynamic;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * DynamicVideo.java
 * @Description: 动态Video 信息
 *
 */
public class DynamicVideo {
    private String image;
    private String jumpUrl;
    private String videoUnique;
    /**
     * Width and height are plain ints with no clamping, so they stay 0 when never set.
     */
    private int w;
    private int h;

    public String getJumpUrl() {
        return StringUtil.getNonNullString(jumpUrl);
    }

    public String getVideoUnique() {
        return StringUtil.getNonNullString(videoUnique);
    }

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

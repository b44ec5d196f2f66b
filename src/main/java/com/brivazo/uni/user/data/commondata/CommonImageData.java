/*
 * Describes one image or video entry: its type code, target link, image address and pixel size,
 * with string fields normalized through StringUtil on both write and read.
 */
package com.brivazo.uni.user.data.commondata;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

public class CommonImageData {
    /**
     * type : 1
     * jumpUrl :
     */

    public static final int TPYE_IMAGE = 1; // 图片类型
    public static final int TYPE_VIDEO = 2;  // 视频

    /**
     * Meant to hold TPYE_IMAGE or TYPE_VIDEO; if never set it stays 0, which matches neither.
     */
    private int type;

    private String jumpUrl; // 图片跳转链接

    private String img; // 图片连接
    /**
     * w and h are stored as given, with no check for zero or negative sizes.
     */
    private int w; // w是宽
    private int h; // h是高

    public CommonImageData() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public int getType() {
        return type;
    }

    public String getJumpUrl() {
        // Normalizing in the getter as well as the setter covers values that reach the field
        // without passing through setJumpUrl.
        return StringUtil.getNonNullString(jumpUrl);
    }

    public String getImg() {
        return StringUtil.getNonNullString(img);
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public void setImg(String img) {
        this.img = StringUtil.getNonNullString(img);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = StringUtil.getNonNullString(jumpUrl);
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }
}

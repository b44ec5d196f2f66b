/*
 * Pairs a display name with a string id and offers preset ids as constants; unlike the other home
 * models it has a constructor and setters, so instances can be built and changed in code. Both
 * getters route their field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.home.model;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class HotStylesEntity implements Serializable {

    private String cateName;

    private String cateId;

    /**
     * These constants are String ids meant for cateId; compare them with equals, since == compares
     * references rather than contents.
     */
    public static final String STYLES_HOT = "1";
    public static final String STYLES_NEW = "2";
    public static final String STYLES_KOREA = "101";
    public static final String STYLES_JAPAN = "102";
    public static final String STYLES_VINTAGE = "103";
    public static final String STYLES_WEST = "104";
    public static final String STYLES_MAKEUP = "105";
    public static final String STYLES_CAMERIST = "106";
    public static final String STYLES_OVERSEA = "107";

    /**
     * The second parameter, stylesId, is stored in cateId, and the order is name first, id second,
     * e.g. new HotStylesEntity("x", STYLES_HOT) gives cateId "1".
     */
    public HotStylesEntity(String cateName, String stylesId) {
        this.cateId = stylesId;
        this.cateName = cateName;
    }

    public String getCateName() {
        return StringUtil.getNonNullString(cateName);
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }


    public String getCateId() {
        return StringUtil.getNonNullString(cateId);
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

}

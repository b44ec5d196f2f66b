/*
 * Describes one category entry: a string code, a display text and an int icon resource, all set by
 * the constructor and read through getters. The CATEGORY_* constants are the string codes. String
 * getters pass their fields through StringUtil.getNonNullString. The class is marked deprecated.
 */
package com.brivazo.uni.biz.data.home;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

@Deprecated
public class CategoryData {
    private String category;
    private String imgUrl;
    private int mIconRes;

    /**
     * The name argument is stored in the text field, which getText returns; iconRes is kept
     * unchanged for getIconRes.
     */
    public CategoryData(String category, String name, int iconRes) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.category = category;
        this.text = name;
        this.mIconRes = iconRes;
    }

    /**
     * The codes are strings, so compare them with equals, not ==.
     */
    public static final String CATEGORY_HOT = "1";
    public static final String CATEGORY_NEW = "2";
    public static final String CATEGORY_KOREA = "101"; // 韩风
    public static final String CATEGORY_JAPAN = "102"; // 日风
    public static final String CATEGORY_VINTAGE = "103"; // 复古
    public static final String CATEGORY_WEST = "104"; // 欧美
    public static final String CATEGORY_MAKEUP = "105";
    public static final String CATEGORY_CAMERIST = "106"; //网拍
    public static final String CATEGORY_OVERSEA = "107"; //代购
    public static final String CATEGORY_KOL = "108"; //大V
    public static final String CATEGORY_PART_MODEL = "109"; // 局部模特
    public static final String CATEGORY_STATIC = "110";//创意静物
    public static final String CATEGORY_FIGURE = "111";//真实人物


    private String text;

    public String getCategory() {
        return StringUtil.getNonNullString(category);
    }

    public String getIconUrl() {
        return StringUtil.getNonNullString(imgUrl);
    }

    public String getText() {
        return StringUtil.getNonNullString(text);
    }

    public int getIconRes() {
        return mIconRes;
    }
}

/*
 * Deprecated entry that pairs a category code with a display text and an icon resource id; the
 * constants give the known codes as strings that can be compared with getCategory().
 */
package com.brivazo.uni.data.home;

import com.brivazo.uni.util.StringUtil;

@Deprecated
public class CategoryData {
    /**
     * Codes are Strings, so compare them with equals rather than ==.
     */
    public static final String CATEGORY_HOT = "1";
    public static final String CATEGORY_NEW = "2";
    public static final String CATEGORY_KOREA = "101";
    public static final String CATEGORY_JAPAN = "102";
    public static final String CATEGORY_VINTAGE = "103";
    public static final String CATEGORY_WEST = "104";
    public static final String CATEGORY_MAKEUP = "105";
    public static final String CATEGORY_CAMERIST = "106";
    public static final String CATEGORY_OVERSEA = "107";
    public static final String CATEGORY_KOL = "108";
    public static final String CATEGORY_PART_MODEL = "109";
    public static final String CATEGORY_STATIC = "110";// 静态数据
    public static final String CATEGORY_FIGURE = "111";// Figure党

    private String category, text;
    private int mIconRes;
    private String imgUrl;

    /**
     * Stores the arguments unchanged; each string is read back through getNonNullString in the
     * getters.
     */
    public CategoryData(String category, String name, int iconRes) {
        this.category = category;
        this.text = name;
        mIconRes = iconRes;
    }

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

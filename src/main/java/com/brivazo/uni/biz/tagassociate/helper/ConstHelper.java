/*
 * Groups constants for the tag feature: three public group ids that tell which kind of item was
 * clicked, and private values for click throttling, spread dot count and dp sizes used to lay out
 * icons, padding, dots and spacing.
 */
package com.brivazo.uni.biz.tagassociate.helper;

// 所有该功能相关的常量
public class ConstHelper {

    /**
     * 用于判断点击的item是哪种类型:内容，品牌，人物
     */
    public static final int GROUP_ID_CONTENT_TAG = 1;
    /**
     * The ids are distinct values 1, 2 and 3, so a click handler can tell content, brand and
     * people items apart by comparing against them.
     */
    public static final int GROUP_ID_BRAND_TAG = 2;
    public static final int GROUP_ID_PEOPLE_TAG = 3;

    /**
     * 单击的频率限制时间
     */
    private static final int LONE_CLICK_TIME_DELAY = 600;

    /**
     * 展开时候, 需要伸展出去的点的个数
     */
    private static final int SPREAD_DOT_COUNT = 2;

    /**
     * 图标离name左边的距离, 单位dp
     */
    private static final int ICON_MARGIN_IN_DP = 16;

    /**
     * icon的长宽
     */
    private static final int ICON_WIDTH_IN_DP = 10;

    /**
     * name到后面箭头的距离(可点击区域)
     */
    private static final int CONTENT_RIGHT_PADDING_IN_DP = 6;

    /**
     * name距离上边距的距离(可点击区域)
     */
    private static final int CONTENT_TOP_PADDING_IN_DP = 5;

    /**
     * name的左padding(可点击区域), 正常是站人
     */
    private static final int CONTENT_LEFT_PADDING_IN_DP_NORMAL = 15;

    /**
     * name的左padding(可点击区域), 需要站掉更多位置
     */
    private static final int CONTENT_LEFT_PADDING_IN_DP_SPEC = 25;

    /**
     * 展开时候dot的宽度
     */
    private static final int DOT_WIDTH_IN_DP = 5;

    /**
     * 标签之间的间距
     */
    private static final int MARGIN_IN_DP = 7;


    /**
     * Not final and not assigned here, so it holds the int default of zero unless set elsewhere in
     * this class.
     */
    private static int TOUCH_SLOP;
}

package com.brivazo.mgjpfbasesdk.utils;

import android.view.View;

/**
 * 1. 控制由服务器下发的控件大小的工具类
 * 2. 控制由服务器下发动态下发大小的控件大小的工具类
 *
 */
public class PFServerSizeUtils {

    private PFServerSizeUtils() {}

    /**
     * 钱包标题中logo的size: 72*72(px)
     * 子标题中logo的size: 80*24(px)
     */

    // 钱包二级页面标题logo高度, 该值是在2x尺寸下的，需要转换.
    private static final int PURSE_TITLE_LOGO_HEIGHT = 72;
    // 钱包二级页面标题logo宽度, 该值是在2x尺寸下的，需要转换.
    private static final int PURSE_TITLE_LOGO_WIDTH = 72;
    // 钱包二级页面子标题 img 标签宽度, 该值是在2x尺寸下的，需要转换.
    private static final int PURSE_SUBTITLE_LOGO_WIDTH = 80;
    // 钱包二级页面子标题 img 标签高度, 该值是在2x尺寸下的，需要转换.
    private static final int PURSE_SUBTITLE_LOGO_HEIGHT = 24;

    // 默认UI设计的屏幕尺寸
    private static final int SCREEN_WIDTH_OF_UI_DESIGN = 750;
    private static final int SCREEN_HEIGHT_OF_UI_DESIGN = 1334;

    /**
     * 把2x尺寸下的值转换成UI设计在具体设备下的像素
     *
     * 2x尺寸: 1x对应的数值*2
     *
     * @param sizeIn2x 2x尺寸下的值
     * @return 在设备上的尺寸
     */
    public static int getFinalSizeInDevice(int sizeIn2x) {
        // Example: at density 3.0 the 72 px title logo becomes 72 * 3.0 / 2 = 108 px. Any fraction
        // is truncated.
        return (int) (sizeIn2x * PFScreenInfoUtils.getDensity() / 2.0F);
    }

    /**
     * @return logo宽度
     */
    public static int getFinalSubtitleLogoW() {
        return getFinalSizeInDevice(PURSE_SUBTITLE_LOGO_WIDTH);
    }

    /**
     * @return logo高度
     */
    public static int getFinalSubtitleLogoH() {
        return getFinalSizeInDevice(PURSE_SUBTITLE_LOGO_HEIGHT);
    }

    /**
     * @return titlebar中logo宽度
     */
    public static int getFinalTitleLogoW() {
        return getFinalSizeInDevice(PURSE_TITLE_LOGO_WIDTH);
    }

    /**
     * @return titlebar中logo高度
     */
    public static int getFinalTitleLogoH() {
        return getFinalSizeInDevice(PURSE_TITLE_LOGO_HEIGHT);
    }

    /**
     * 根据ui设计的屏幕宽度为750px时，把任意数值换算成等比例在具体设备下
     * 如：在750px时，某个ImageView的长宽为:200 * 100
     * 把其转换为屏幕宽度1080下，其长宽分别为:288，144
     *
     * @param widthInUIDesign 在正式上线设备屏幕宽度为750px时， 调试用的宽度
     */
    public static int getScaledWidthInDevice(int widthInUIDesign) {
        return getScaledWidthInDevice(widthInUIDesign, SCREEN_WIDTH_OF_UI_DESIGN);
    }

    /**
     * 把任意数值换算成等比例在具体设备下的值
     * @param widthInUIDesign 在正式上线设备屏幕宽度为screenWidthInUIDesign时， 调试用的宽度
     * @param screenWidthInUIDesign 正式上线设备的屏幕宽度, 单位px
     * @return 转换后的值
     */
    public static int getScaledWidthInDevice(int widthInUIDesign, int screenWidthInUIDesign) {
        final int widthInDevice = PFScreenInfoUtils.getScreenWidth();
        // Multiplies before dividing so integer division keeps precision: 1080 * 200 / 750 = 288.
        // screenWidthInUIDesign must be nonzero.
        return widthInDevice * widthInUIDesign / screenWidthInUIDesign;
    }


    /**
     * 根据ui设计的屏幕高度为1334px时，把任意数值换算成等比例在具体设备下
     * 如：在1334px时，某个ImageView的长宽为:200 * 100
     * 把其转换为屏幕高度1920下，其长宽分别为:287，143
     *
     * @param heightInUIDesign 在正式上线设备屏幕高度为1334px时， 调试用的高度
     */
    public static int getScaledHeightInDevice(int heightInUIDesign) {
        return getScaledHeightInDevice(heightInUIDesign, SCREEN_HEIGHT_OF_UI_DESIGN);
    }

    /**
     * 把任意数值换算成等比例在具体设备下的值
     * @param heightInUIDesign 在正式上线设备屏幕高度为screenHeightInUIDesign时， 调试用的高度
     * @param screenHeightInUIDesign 正式上线设备的屏幕高度, 单位px
     * @return 转换后的值
     */
    public static int getScaledHeightInDevice(int heightInUIDesign, int screenHeightInUIDesign) {
        final int heightInDevice = PFScreenInfoUtils.getScreenHeight();
        // Same order as the width version: 1920 * 100 / 1334 = 143. screenHeightInUIDesign must be
        // nonzero.
        return heightInDevice * heightInUIDesign / screenHeightInUIDesign;
    }

    /**
     * 根据ui设计的屏幕宽度为750px时，把任意数值换算成等比例在具体设备下
     * 换算后的高度不超过屏幕高度
     *
     * @param view 目标view
     * @param widthInDesign 宽
     * @param heightInDesign 高
     */
    public static void scaleViewByWidthRatio(View view, int widthInDesign, int heightInDesign) {
        scaleViewByWidthRatio(view, widthInDesign, heightInDesign, SCREEN_WIDTH_OF_UI_DESIGN);
    }

    /**
     * 根据screenWidthInUIDesign的屏幕宽度时，把任意数值换算成等比例在具体设备下
     * 换算后的高度不超过屏幕高度
     *
     * @param view 目标view
     * @param widthInDesign 宽
     * @param heightInDesign 高
     * @param screenWidthInUIDesign 目标屏幕宽度px
     */
    public static void scaleViewByWidthRatio(View view, int widthInDesign, int heightInDesign, int screenWidthInUIDesign) {
        final int width = getScaledWidthInDevice(widthInDesign, screenWidthInUIDesign);
        // Writes into the view's current layout params, so getLayoutParams() must not return null.
        view.getLayoutParams().width = width;
        // Height keeps the design aspect ratio and is capped at the screen height. Example: a
        // 750x1500 design on a 1080 px wide screen gives width 1080 and height 2160 before the
        // cap. widthInDesign must be nonzero.
        view.getLayoutParams().height = Math.min(width * heightInDesign / widthInDesign, PFScreenInfoUtils.getScreenHeight());
    }

    /**
     * 类似于{@link PFServerSizeUtils#scaleViewByWidthRatio(View, int, int)}
     */
    public static void scaleViewByHeightRatio(View view, int widthInDesign, int heightInDesign) {
        scaleViewByHeightRatio(view, widthInDesign, heightInDesign, SCREEN_HEIGHT_OF_UI_DESIGN);
    }

    /**
     * 类似于{@link PFServerSizeUtils#scaleViewByWidthRatio(View, int, int, int)}
     */
    public static void scaleViewByHeightRatio(View view, int widthInDesign, int heightInDesign, int screenHeightInUIDesign) {
        final int height = getScaledHeightInDevice(heightInDesign, screenHeightInUIDesign);
        view.getLayoutParams().height = height;
        // Width follows the design ratio from the scaled height and is capped at the screen width.
        // heightInDesign must be nonzero.
        view.getLayoutParams().width = Math.min(height * widthInDesign / heightInDesign, PFScreenInfoUtils.getScreenWidth());
    }
}

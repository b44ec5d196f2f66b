/*
 * Converts image sizes given in 2x units into device pixels using the current screen density, with
 * fixed sizes for a square title logo and a wide subtitle logo.
 */
package com.brivazo.mgjpfbasesdk.utils;

import com.ixronex.utils.ScreenTools;

public class PFServerImageSizeUtils {

    /**
     * The sizes are in 2x units, so they are halved on a density of 1.0 and kept as they are on
     * 2.0.
     */
    private final static int PURSE_TITLE_LOGO_WIDTH = 72;
    private final static int PURSE_TITLE_LOGO_HEIGHT = 72;
    private final static int PURSE_SUBTITLE_LOGO_WIDTH = 80;
    private final static int PURSE_SUBTITLE_LOGO_HEIGHT = 24;

    private PFServerImageSizeUtils() {

    }

    /**
     * provide methods below to calculate image size that your UI need
     */
    public static int getFinalImageSizeInDevice(int sizeIn2x) {
        // Scales by density/2 and truncates toward zero; e.g. 72 at density 3.0 gives 108, and at
        // density 1.5 gives 54.
        float dpi = ScreenTools.instance().getDensity();
        return (int) (sizeIn2x * dpi / 2);
    }

    public static int getFinalSubtitleLogoW() {
        return getFinalImageSizeInDevice(PURSE_SUBTITLE_LOGO_WIDTH);
    }

    public static int getFinalSubtitleLogoH() {
        return getFinalImageSizeInDevice(PURSE_SUBTITLE_LOGO_HEIGHT);
    }

    public static int getFinalTitleLogoW() {
        return getFinalImageSizeInDevice(PURSE_TITLE_LOGO_WIDTH);
    }

    public static int getFinalTitleLogoH() {
        return getFinalImageSizeInDevice(PURSE_TITLE_LOGO_HEIGHT);
    }
}

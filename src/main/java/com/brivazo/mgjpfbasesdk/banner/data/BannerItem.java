package com.brivazo.mgjpfbasesdk.banner.data;

import com.brivazo.mgjpfcommon.utils.ColorUtils;

import proguard.annotation.KeepClassMembers;

/**
 * One cell of a pay banner as the server sends it: a background image (or colour and alpha), a
 * text, an icon, a close icon and the link a tap opens.
 */
@KeepClassMembers
public class BannerItem {
    private BannerImageInfo bgImage;
    private String bgColor;
    private float bgAlpha;
    private TextInfo desc;
    private BannerImageInfo icon;
    private BannerImageInfo closeIcon;
    private String link;

    public BannerImageInfo getBgImage() {
        return bgImage;
    }

    /**
     * The background colour, transparent when the server sends none.
     */
    public int getBgColor() {
        return ColorUtils.parseColorSafely(bgColor, 0);
    }

    public float getBgAlpha() {
        return bgAlpha;
    }

    public TextInfo getDesc() {
        return desc;
    }

    public BannerImageInfo getIcon() {
        return icon;
    }

    public BannerImageInfo getCloseIcon() {
        return closeIcon;
    }

    public String getLink() {
        return link;
    }

    @KeepClassMembers
    public static class BannerImageInfo {
        private String url;
        private int w;
        private int h;

        public String getUrl() {
            return url;
        }

        public int getWidthInDp() {
            return w;
        }

        public int getHeightInDp() {
            return h;
        }
    }

    /**
     * The text of a cell: its size (sp), colour, whether it scrolls, and its alignment (0 left,
     * 1 centre, 2 right).
     */
    @KeepClassMembers
    public static class TextInfo {
        private String str;
        private float textSize;
        private String textColor;
        private boolean marquee;
        public int alignment;

        public String getStr() {
            return str;
        }

        public float getTextSize() {
            return textSize;
        }

        /**
         * The text colour, {@code defaultColor} when the server sends none.
         */
        public int getTextColor(int defaultColor) {
            return ColorUtils.parseColorSafely(textColor, defaultColor);
        }

        public boolean isMarquee() {
            return marquee;
        }
    }
}

/*
 * Holds one banner entry: an icon, a styled text description, a background colour and alpha, an
 * image and a link. Each part is a plain bean with setters and getters and no logic. The nested
 * parts implement Serializable as well, so a whole entry can be serialized along with them.
 */
package com.brivazo.mgjpfbasesdk.banner;

import java.io.Serializable;

import proguard.annotation.KeepClassMembers;

/**
 * Keeps members under their declared names through ProGuard processing, so code that finds fields
 * or accessors by name still matches them.
 */
@KeepClassMembers
public class BannerInfo implements Serializable {
    private BannerIcon icon;
    private BannerDesc desc;
    /**
     * Kept as a raw string; nothing here parses or checks the colour.
     */
    private String bkgClr;
    /**
     * Stored as given; no range is enforced here.
     */
    private double bkgAlpha;
    private BannerImage image;
    private String link;

    public void setIcon(BannerIcon icon) {
        this.icon = icon;
    }

    public void setDesc(BannerDesc desc) {
        this.desc = desc;
    }

    public void setBkgClr(String bkgClr) {
        this.bkgClr = bkgClr;
    }

    public void setBkgAlpha(double bkgAlpha) {
        this.bkgAlpha = bkgAlpha;
    }

    public void setImage(BannerImage image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public BannerIcon getIcon() {
        return icon;
    }

    public BannerDesc getDesc() {
        return desc;
    }

    public String getBkgClr() {
        return bkgClr;
    }

    public double getBkgAlpha() {
        return bkgAlpha;
    }

    public BannerImage getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    /**
     * The icon's URL with integer width and height; BannerImage has the same shape but is a
     * separate type.
     */
    public static class BannerIcon implements Serializable {
        private String url;
        /**
         * w and h default to 0 when never set.
         */
        private int w;
        private int h;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public String getUrl() {
            return url;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }

    /**
     * Text with its font size, font colour string and a marquee flag, all stored without checks.
     */
    public static class BannerDesc implements Serializable {
        private String str;
        private int fontSize;
        private String fontClr;
        private boolean marquee;

        public void setStr(String str) {
            this.str = str;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public void setFontClr(String fontClr) {
            this.fontClr = fontClr;
        }

        public void setMarquee(boolean marquee) {
            this.marquee = marquee;
        }

        public String getStr() {
            return str;
        }

        public int getFontSize() {
            return fontSize;
        }

        public String getFontClr() {
            return fontClr;
        }

        public boolean isMarquee() {
            return marquee;
        }
    }

    public static class BannerImage implements Serializable {
        private String url;
        private int w;
        private int h;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public String getUrl() {
            return url;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}

package com.brivazo.mgjpfbasesdk.banner.data;

import java.util.List;

import proguard.annotation.KeepClassMembers;

/**
 * A pay banner as the server sends it: its size (w, h, or a ratio), how long it lives, how it
 * slides, its page indicator, and its cells.
 */
@KeepClassMembers
public class CommonBanner {
    private int w;
    private int h;
    private int ratio;
    private int lifecycle;
    private int slideshowDuration;
    private boolean showPageIndicator;
    private String currentPageIndicatorColor;
    private String pageIndicatorColor;
    private int pageIndicatorAlignment;
    private List<BannerItem> list;

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getRatio() {
        return ratio;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public int getSlideshowDuration() {
        return slideshowDuration;
    }

    public boolean isShowPageIndicator() {
        return showPageIndicator;
    }

    public String getCurrentPageIndicatorColor() {
        return currentPageIndicatorColor;
    }

    public String getPageIndicatorColor() {
        return pageIndicatorColor;
    }

    public int getPageIndicatorAlignment() {
        return pageIndicatorAlignment;
    }

    /**
     * Null when the server sent no cells.
     */
    public List<BannerItem> getList() {
        return list;
    }
}

/*
 * Describes a whole banner carousel: overall size and ratio, lifecycle, slide timing, page
 * indicator visibility, colours and alignment, and the list of BannerInfo entries. It is a plain
 * bean; unlike BannerInfo it does not implement Serializable.
 */
package com.brivazo.mgjpfbasesdk.banner;

import java.util.List;

import proguard.annotation.KeepClassMembers;

/**
 * As in BannerInfo, member names are kept through ProGuard processing.
 */
@KeepClassMembers
public class CommonBanner {
    /**
     * Every numeric field is an int that defaults to 0 when never set.
     */
    private int w;
    private int ratio;
    private int h;
    private int lifecycle;
    private int slideshowDuration;
    private boolean showPageIndicator;
    /**
     * Indicator colours stay strings here; nothing in this class parses them.
     */
    private String currentPageIndicatorColor;
    private String pageIndicatorColor;
    private int pageIndicatorAlignment;
    /**
     * May be null or empty; the getter returns this same list, so changes made through it affect
     * this object.
     */
    private List<BannerInfo> list;

    public void setW(int w) {
        this.w = w;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setSlideshowDuration(int slideshowDuration) {
        this.slideshowDuration = slideshowDuration;
    }

    public void setShowPageIndicator(boolean showPageIndicator) {
        this.showPageIndicator = showPageIndicator;
    }

    public void setCurrentPageIndicatorColor(String currentPageIndicatorColor) {
        this.currentPageIndicatorColor = currentPageIndicatorColor;
    }

    public void setPageIndicatorColor(String pageIndicatorColor) {
        this.pageIndicatorColor = pageIndicatorColor;
    }

    public void setPageIndicatorAlignment(int pageIndicatorAlignment) {
        this.pageIndicatorAlignment = pageIndicatorAlignment;
    }

    public void setList(List<BannerInfo> list) {
        this.list = list;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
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

    public List<BannerInfo> getList() {
        return list;
    }
}

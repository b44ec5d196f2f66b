package com.brivazo.uikit.progressbar;

/**
 * A loading indicator a screen shows while it waits, whatever view draws it.
 */
public interface IMGProgressBar {

    void showProgress();

    void hideProgress();

    boolean isProgressShowing();

    /**
     * When clickable, the indicator consumes taps over its area.
     */
    void clickable(boolean clickable);

    void setProgressMargin(int left, int top, int right, int bottom);
}

/*
 * Loading indicator used by pay SDK pages; AbstractPFContext creates and places it.
 */
package com.brivazo.mgjpfcommon.utils;

/**
 * 支付SDK页面使用的加载进度控件
 */
public interface IPFProgressBar {
    void showProgress();

    void hideProgress();

    boolean isProgressShowing();

    void clickable(boolean clickable);

    void setProgressMargin(int left, int top, int right, int bottom);
}

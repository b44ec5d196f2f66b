package com.brivazo.mgjpfcommon.utils;

/**
 * Something that can show and hide a loading indicator.
 */
public interface Progressable {
    void showProgress();

    void hideProgress();

    boolean isProgressShowing();
}

package com.brivazo.floatwindow.callback;

public interface FloatViewListener {

    /**
     * The float window was dragged off the screen.
     */
    void onSlideOut();

    void onFloatWindowClick();

    void onHomeViewClick();
}

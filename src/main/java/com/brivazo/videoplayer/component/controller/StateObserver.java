/*
 * Three display states of the bottom layout, plus their change callback.
 */
package com.brivazo.videoplayer.component.controller;

/**
 * desc: 视频底部布局的显示状态
 */

public interface StateObserver {

    enum State {
        NORMAL,
        BLUR,
        VOLUME
    }

    void onStatusChange(State state);
}

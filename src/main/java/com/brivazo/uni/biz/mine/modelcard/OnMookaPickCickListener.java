/*
 * Single-method callback for a mooka pick click, taking no arguments.
 */
package com.brivazo.uni.biz.mine.modelcard;

/**
 * mooka选择点击事件
 */
public interface OnMookaPickCickListener {
    void toPickClick();
}

package com.brivazo.floatwindow;

/**
 * What the float window is showing.
 */
public enum FloatWindowType {
    video
}

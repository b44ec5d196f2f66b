package com.brivazo.videoplayer;

/**
 * How video views share playback: with SINGLE_INSTANCE, a view starting to play stops the one that
 * played before.
 */
public enum VideoViewType {
    SINGLE_INSTANCE
}

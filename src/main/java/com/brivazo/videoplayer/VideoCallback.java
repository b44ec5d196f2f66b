package com.brivazo.videoplayer;

/**
 * What a page hands a video view to hear from it; it implements the
 * {@link VideoCallbackHolder} interfaces for what it wants.
 */
public interface VideoCallback {
}

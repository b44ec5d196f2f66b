/*
 * Adapts one optional VideoCallback to the SimpleVideoCallback hooks. Each override forwards only
 * when the callback implements the matching VideoCallbackHolder interface, and otherwise does
 * nothing.
 */
package com.brivazo.videoplayer;

import com.brivazo.videoplayer.video.VideoPlayerHook;

public class VideoCallbackProxy extends SimpleVideoCallback {
    /**
     * Null until setCallback is called. An instanceof test is false for null, so every hook below
     * is then a no-op.
     */
    private VideoCallback mCallback;

    public void setCallback(VideoCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setCustomParams(VideoPlayerHook.HookInfo hookInfo) {
        if (mCallback instanceof VideoCallbackHolder.MarkCallback) {
            ((VideoCallbackHolder.MarkCallback) mCallback).setCustomParams(hookInfo);
        }
    }

    @Override
    public boolean interceptPlay() {
        // Returns false, letting playback go ahead, unless the callback is a PlayInterceptor that
        // asks to block it.
        return mCallback instanceof VideoCallbackHolder.PlayInterceptor && ((VideoCallbackHolder.PlayInterceptor) mCallback).interceptPlay();
    }

    @Override
    public void onSwitchScreen(boolean isFullScreen) {
        if (mCallback instanceof VideoCallbackHolder.OnSwitchFullScreen) {
            ((VideoCallbackHolder.OnSwitchFullScreen) mCallback).onSwitchScreen(isFullScreen);
        }
    }

    @Override
    public void onVideoViewClick() {
        if (mCallback instanceof VideoCallbackHolder.OnVideoViewClick) {
            ((VideoCallbackHolder.OnVideoViewClick) mCallback).onVideoViewClick();
        }
    }
}

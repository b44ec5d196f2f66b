package com.brivazo.videoplayer;

import com.brivazo.videoplayer.video.VideoPlayerHook;

/**
 * A callback with every part: nothing happens and no play is stopped, unless a subclass says
 * otherwise.
 */
public class SimpleVideoCallback implements VideoCallbackHolder.MarkCallback, VideoCallbackHolder.PlayInterceptor,
        VideoCallbackHolder.OnSwitchFullScreen, VideoCallbackHolder.OnVideoViewClick {

    @Override
    public void setCustomParams(VideoPlayerHook.HookInfo hookInfo) {
    }

    @Override
    public boolean interceptPlay() {
        return false;
    }

    @Override
    public void onSwitchScreen(boolean isFullScreen) {
    }

    @Override
    public void onVideoViewClick() {
    }
}

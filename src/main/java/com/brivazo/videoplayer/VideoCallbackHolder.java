package com.brivazo.videoplayer;

import com.brivazo.videoplayer.video.VideoPlayerHook;

/**
 * The parts a {@link VideoCallback} may implement.
 */
public class VideoCallbackHolder {

    /** Gets the statistics of each play report, to add its own. */
    public interface MarkCallback extends VideoCallback {
        void setCustomParams(VideoPlayerHook.HookInfo hookInfo);
    }

    /** May stop a play before it starts (true). */
    public interface PlayInterceptor extends VideoCallback {
        boolean interceptPlay();
    }

    public interface OnSwitchFullScreen extends VideoCallback {
        void onSwitchScreen(boolean isFullScreen);
    }

    public interface OnVideoViewClick extends VideoCallback {
        void onVideoViewClick();
    }
}

/*
 * A listener whose three callbacks do nothing, so a subclass overrides only the events it needs.
 */
package com.brivazo.videoplayer;

/**
 * videoview的监听
 */

public class DefaultVideoListener implements IVideoView.OnVideoListener {

    @Override
    public void onPlayCallback(IVideoView videoView) {

    }

    @Override
    public void onPlay(IVideoView videoView) {

    }

    @Override
    public void onDestroy(IVideoView videoView) {

    }
}

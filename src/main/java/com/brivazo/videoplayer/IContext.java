package com.brivazo.videoplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.brivazo.videoplayer.message.MessageManager;
import com.brivazo.videoplayer.video.VideoPlayerHook;

/**
 * What a video view shares with its players and components.
 */
public interface IContext {
    /** The view the components add their views to. */
    ViewGroup getContainer();

    MessageManager getMessageManager();

    /** The video the components control. */
    IVideo getVideo();

    /** The activity showing the video, or null. */
    Context getActivityContext();

    Context getApplicationContext();

    VideoCallbackProxy getCallbackProxy();

    VideoPlayerHook.HookInfo getHookInfo();

    IVideo.VideoData getVideoData();

    void switchContext(Context context);
}

package com.brivazo.videoplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.brivazo.videoplayer.message.MessageManager;
import com.brivazo.videoplayer.video.VideoPlayerHook;

import org.robolectric.RuntimeEnvironment;

/**
 * The video context a component or player under test runs in: the container, message manager and
 * video it is given, the test application, and a callback proxy and hook info of its own.
 */
public class TestVideoContext implements IContext {
    private final ViewGroup container;
    private final MessageManager manager;
    private final IVideo video;
    private final VideoCallbackProxy proxy = new VideoCallbackProxy();
    private final VideoPlayerHook.HookInfo hookInfo = new VideoPlayerHook.HookInfo();

    public TestVideoContext(ViewGroup container, MessageManager manager, IVideo video) {
        this.container = container;
        this.manager = manager;
        this.video = video;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public MessageManager getMessageManager() {
        return manager;
    }

    @Override
    public IVideo getVideo() {
        return video;
    }

    @Override
    public Context getActivityContext() {
        return null;
    }

    @Override
    public Context getApplicationContext() {
        return RuntimeEnvironment.getApplication();
    }

    @Override
    public VideoCallbackProxy getCallbackProxy() {
        return proxy;
    }

    @Override
    public VideoPlayerHook.HookInfo getHookInfo() {
        return hookInfo;
    }

    @Override
    public IVideo.VideoData getVideoData() {
        return null;
    }

    @Override
    public void switchContext(Context context) {
    }
}

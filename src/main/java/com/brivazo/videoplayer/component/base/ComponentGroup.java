/*
 * Lets several components act as one: the group attaches, detaches and forwards video events to
 * the components added to it, in the order they were added. On attach the group first sets up
 * itself and its view. Then it gives each child a context that passes every call through to the
 * group's own context except getContainer, which returns the group's view, so the children put
 * their views inside it. Detach runs the other way round, children before the group.
 */
package com.brivazo.videoplayer.component.base;

import android.content.Context;
import android.view.ViewGroup;

import com.brivazo.videoplayer.IComponent;
import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.VideoCallbackProxy;
import com.brivazo.videoplayer.message.MessageManager;
import com.brivazo.videoplayer.video.VideoPlayerHook;

import java.util.ArrayList;
import java.util.List;

/**
 * A component holding other components: its own view (set in {@link #onFillContainer}) is the
 * container of theirs, and every video event it gets goes on to them after itself.
 */
public abstract class ComponentGroup extends Component {
    /**
     * Children in add order; that order decides who is attached and gets each event first.
     * Duplicates are kept, so a component added twice gets everything twice.
     */
    private final List<IComponent> mComponents = new ArrayList<IComponent>();

    /**
     * A null array or null entries are skipped. Only components already added when onAttach runs
     * are attached by it; later ones still get events and onDetach.
     */
    public void addComponent(IComponent... components) {
        if (components != null) {
            for (IComponent component : components) {
                if (component != null) {
                    mComponents.add(component);
                }
            }
        }
    }

    /** Sets the group's own view, the container of its components' views. */
    protected abstract void onFillContainer();

    @Override
    public void onAttach(final IContext videoContext) {
        super.onAttach(videoContext);
        // Comes before the children's onAttach so that mView is set when they ask for their
        // container.
        onFillContainer();
        IContext inner = new IContext() {
            @Override
            public ViewGroup getContainer() {
                // mView is read at each call, not once at attach; a view that is not a ViewGroup
                // throws ClassCastException here.
                return (ViewGroup) mView;
            }

            @Override
            public MessageManager getMessageManager() {
                return videoContext.getMessageManager();
            }

            @Override
            public IVideo getVideo() {
                return videoContext.getVideo();
            }

            @Override
            public Context getActivityContext() {
                return videoContext.getActivityContext();
            }

            @Override
            public Context getApplicationContext() {
                return videoContext.getApplicationContext();
            }

            @Override
            public VideoCallbackProxy getCallbackProxy() {
                return videoContext.getCallbackProxy();
            }

            @Override
            public VideoPlayerHook.HookInfo getHookInfo() {
                return videoContext.getHookInfo();
            }

            @Override
            public IVideo.VideoData getVideoData() {
                return videoContext.getVideoData();
            }

            @Override
            public void switchContext(Context context) {
                videoContext.switchContext(context);
            }
        };
        for (IComponent component : mComponents) {
            component.onAttach(inner);
        }
    }

    @Override
    public void onDetach() {
        for (IComponent component : mComponents) {
            component.onDetach();
        }
        super.onDetach();
    }

    @Override
    public void onEvent(IVideo.Event event, Object... args) {
        super.onEvent(event, args);
        for (IComponent component : mComponents) {
            component.onEvent(event, args);
        }
    }
}

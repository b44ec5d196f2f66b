package com.brivazo.videoplayer.component.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.videoplayer.IComponent;
import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.VideoView;
import com.brivazo.videoplayer.message.MessageManager;
import com.brivazo.videoplayer.message.Observer;

/**
 * Base of the video view's components. Once attached it knows the view's context and video, puts
 * its view (from {@link #setView}) into the view's container, and hears the message actions its
 * {@link MessageFilter} names: each goes through {@link #commonHandle} (enable/disable of all
 * components) and then {@link #performNotify}. Video events arrive in {@link #performEvent}; the
 * last one is kept in mCurrentVideoState.
 */
public abstract class Component implements IComponent, Observer {

    protected IContext mVideoContext;
    protected IVideo mVideo;
    /** The activity showing the video, or the application when there is none. */
    protected Context mActivity;
    protected View mView;
    protected boolean mEnable = true;
    protected IVideo.Event mCurrentVideoState = IVideo.Event.onInit;

    @Override
    public void onAttach(IContext videoContext) {
        mVideoContext = videoContext;
        mVideo = videoContext.getVideo();
        Context activity = videoContext.getActivityContext();
        mActivity = activity != null ? activity : videoContext.getApplicationContext();
        MessageFilter filter = getClass().getAnnotation(MessageFilter.class);
        MessageManager manager = videoContext.getMessageManager();
        if (filter != null && manager != null) {
            manager.addObserver(this, filter.value());
        }
    }

    @Override
    public void onDetach() {
        if (mVideoContext != null && mVideoContext.getMessageManager() != null) {
            mVideoContext.getMessageManager().removeObserver(this);
        }
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    /** Inflates the layout into the container, placed as the layout says. */
    protected void setView(int layoutId) {
        ViewGroup container = mVideoContext.getContainer();
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        setView(view, view.getLayoutParams());
    }

    /** Puts the view into the container in place of this component's earlier one. */
    protected void setView(View view, ViewGroup.LayoutParams params) {
        ViewGroup container = mVideoContext.getContainer();
        if (mView != null && mView.getParent() == container) {
            container.removeView(mView);
        }
        mView = view;
        container.addView(view, params);
    }

    @Override
    public void onEvent(IVideo.Event event, Object... args) {
        mCurrentVideoState = event;
        performEvent(event, args);
    }

    @Override
    public void onNotify(String action, Object... args) {
        commonHandle(action, args);
        performNotify(action, args);
    }

    /** Follows the view's enable/disable of all components. */
    protected void commonHandle(String action, Object[] params) {
        if (VideoView.ACTION_VIDEO_ENABLE_ALL_COMPONENT.equals(action) && params != null && params.length > 0
                && params[0] instanceof Boolean) {
            mEnable = (Boolean) params[0];
        }
    }

    protected void performNotify(String action, Object... params) {
    }

    protected abstract void performEvent(IVideo.Event event, Object... params);

    /** Tells every component listening to the action. */
    protected void postAction(String action, Object... params) {
        if (mVideoContext != null && mVideoContext.getMessageManager() != null) {
            mVideoContext.getMessageManager().notifyAction(action, params);
        }
    }

    public void enable() {
        mEnable = true;
    }

    public void disable() {
        mEnable = false;
    }

    protected void VISIBLE() {
        VISIBLE(mView);
    }

    protected void GONE() {
        GONE(mView);
    }

    protected void VISIBLE(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void GONE(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

/*
 * Keeps a process-wide record of the one video view that is current in single-instance mode, and
 * relays pause and resume to it. A view registers through attachCurrentVideoView, which destroys
 * whichever other view was recorded. It deregisters through detachCurrentVideoView. Lifecycle
 * calls are skipped while the float window is showing, so a floating video is left untouched.
 */
package com.brivazo.videoplayer;

import com.brivazo.floatwindow.view.FloatWindowManager;

import java.lang.ref.WeakReference;

public class VideoManager {
    /**
     * Zero-length array used only as the lock object for lazy creation.
     */
    private static final byte[] sInstanceLock = new byte[0];
    private static VideoManager sInstance = null;
    /**
     * Held weakly so a recorded view can still be collected; a cleared reference is treated the
     * same as no view.
     */
    private WeakReference<IVideoView> mCurrentVideoViewHolder;

    private VideoManager() {
    }

    public static VideoManager instance() {
        if (sInstance == null) {
            synchronized (sInstanceLock) {
                // Tested again inside the lock so two threads that both pass the first test still
                // create only one instance.
                if (sInstance == null) {
                    sInstance = new VideoManager();
                }
            }
        }
        return sInstance;
    }

    void attachCurrentVideoView(IVideoView videoView) {
        if (mCurrentVideoViewHolder != null) {
            IVideoView currentVideoView = mCurrentVideoViewHolder.get();
            // Attaching the already recorded view returns early, so a view is never destroyed by
            // its own registration.
            if (videoView == currentVideoView) {
                return;
            }
            if (currentVideoView != null) {
                currentVideoView.destroy();
            }
            mCurrentVideoViewHolder = null;
        }

        // A null argument only clears the record, after destroying the previous view.
        if (videoView != null) {
            mCurrentVideoViewHolder = new WeakReference<>(videoView);
        }
    }

    void detachCurrentVideoView(IVideoView videoView) {
        if (mCurrentVideoViewHolder != null) {
            IVideoView currentVideoView = mCurrentVideoViewHolder.get();
            if (currentVideoView != null) {
                // Only the view that is still recorded clears the record, so a detach from an
                // older view cannot drop a newer one.
                if (currentVideoView == videoView) {
                    mCurrentVideoViewHolder = null;
                }
            }
        }
    }

    public void notifyPause() {
        if (!FloatWindowManager.getInstance().isFloatShowing() && mCurrentVideoViewHolder != null) {
            IVideoView currentVideoView = mCurrentVideoViewHolder.get();
            if (currentVideoView != null) {
                currentVideoView.onPause();
            }
        }
    }

    public void pause(){
        if (!FloatWindowManager.getInstance().isFloatShowing() && mCurrentVideoViewHolder != null) {
            IVideoView currentVideoView = mCurrentVideoViewHolder.get();
            if (currentVideoView != null) {
                currentVideoView.pause();
            }
        }
    }

    public void notifyResume() {
        if (!FloatWindowManager.getInstance().isFloatShowing() && mCurrentVideoViewHolder != null) {
            IVideoView currentVideoView = mCurrentVideoViewHolder.get();
            if (currentVideoView != null) {
                currentVideoView.onResume();
            }
        }
    }
}

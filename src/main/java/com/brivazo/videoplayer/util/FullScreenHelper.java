/*
 * Process-wide state passed between a caller and a full-screen page: a key/value map for handing
 * over objects, an active flag, and one finish listener. The caller registers a listener, and
 * notifyFinish or notifyOnLineVideoFullscreenFinish delivers a single callback to it and then
 * drops it. The instance is created lazily with double-checked locking on a private lock object.
 */
package com.brivazo.videoplayer.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FullScreenHelper {

    public static final String KEY_HOOK_INFO = "FullScreenHelper_hookInfo";
    private static final byte[] sInstanceLock = new byte[0];
    private static volatile FullScreenHelper sInstance = null;

    /**
     * Held weakly, so a listener with no other reference may be collected, and then no callback is
     * made.
     */
    private WeakReference<OnFinishListener> mFinishListenerHolder;
    private final Map<String, Object> mDataHolders;

    private boolean mIsActive; // 全屏页面是否打开

    private FullScreenHelper() {
        mDataHolders = new HashMap<String, Object>();
        mIsActive = false;
    }

    public static FullScreenHelper instance() {
        if (sInstance == null) {
            synchronized (sInstanceLock) {
                if (sInstance == null) {
                    sInstance = new FullScreenHelper();
                }
            }
        }
        return sInstance;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setActive(boolean active) {
        this.mIsActive = active;
    }

    public void put(String key, Object data) {
        mDataHolders.put(key, data);
    }

    public Object get(String key) {
        return mDataHolders.get(key);
    }

    public void reset() {
        mDataHolders.clear();
    }

    /**
     * A new registration replaces any earlier listener.
     */
    public void register(OnFinishListener finishListener) {
        mFinishListenerHolder = new WeakReference<OnFinishListener>(finishListener);
    }

    public void notifyFinish(boolean needPlay) {
        if (mFinishListenerHolder != null) {
            OnFinishListener finishListener = mFinishListenerHolder.get();
            if (finishListener != null) {
                finishListener.onFinish(needPlay);
            }
            // Cleared even when the listener was already collected, so each registration gets at
            // most one callback.
            mFinishListenerHolder = null;
        }
    }

    public void notifyOnLineVideoFullscreenFinish() {
        if (mFinishListenerHolder != null) {
            OnFinishListener finishListener = mFinishListenerHolder.get();
            if (finishListener != null) {
                finishListener.onFinishOnlineVideo();
            }
            mFinishListenerHolder = null;
        }
    }

    public static interface OnFinishListener {
        void onFinish(boolean needPlay);

        void onFinishOnlineVideo();
    }

}

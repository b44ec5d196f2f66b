/*
 * Process-wide singleton observable that remembers the last IVideoView reported as playing. It
 * sends play, destroy and cover-click events to each registered listener. A cover click on a
 * different view first destroys the remembered one, so the earlier player is torn down before
 * listeners hear of the new view.
 */
package com.brivazo.videoplayer;

import android.database.Observable;

/**
 * 记录当前播放的videoview，点击其他封面时销毁之前的videoview，
 * 并把播放、销毁、封面点击事件通知给各监听者。
 */

public class MGVideoManager extends Observable<IVideoView.OnVideoListener>{

    /**
     * volatile together with the double-checked lock on mLock ensures only one instance is ever
     * created.
     */
    private static volatile MGVideoManager mManager;
    private static final byte[] mLock = new byte[0];
    private IVideoView mVideoView;

    private MGVideoManager(){

    }

    public static MGVideoManager instance(){
        if(mManager == null){
            synchronized (mLock){
                if(mManager == null)
                    mManager = new MGVideoManager();
            }
        }
        return mManager;
    }

    void notifyPlay(IVideoView videoView){
        if(videoView != null){
            // Only notifyPlay sets the remembered view; notifyDestroy leaves it in place.
            mVideoView = videoView;
            // Locking mObservers, the same lock Observable's register and unregister use, keeps
            // the list from changing while it is looped over.
            synchronized (mObservers){
                for (IVideoView.OnVideoListener listener : mObservers) {
                    if (listener != null) {
                        listener.onPlay(videoView);
                    }
                }
            }
        }
    }

    void notifyDestroy(IVideoView videoView){
        if(videoView != null){
            synchronized (mObservers){
                for (IVideoView.OnVideoListener listener : mObservers) {
                    if (listener != null) {
                        listener.onDestroy(videoView);
                    }
                }
            }
        }
    }

    void notifyCoverClick(IVideoView videoView){
        // For example, with A playing, a click on B's cover destroys A and then sends
        // onPlayCallback(B). Clicking A's cover again destroys nothing, and a null view still
        // destroys A but notifies no one.
        if(mVideoView != null && mVideoView != videoView){
            mVideoView.destroyVideo();
        }
        if(videoView != null){
            synchronized (mObservers){
                for (IVideoView.OnVideoListener listener : mObservers) {
                    if (listener != null) {
                        listener.onPlayCallback(videoView);
                    }
                }
            }
        }
    }
}

/*
 * Shared base for video players: it keeps the hook info, listener and video data, builds the view
 * lazily through createVideoView, and runs a progress loop that calls onProgress every TIME_OFFSET
 * milliseconds on the view's message queue while observing. play and seekTo start that loop, and
 * pause, stop and destroy end it; subclasses call these supers from their own overrides. A
 * retained destroy puts the current position and hook info into FullScreenHelper, and the next
 * instance's constructor reads them back, so a playback session carries its session id and resume
 * point across views.
 */
package com.brivazo.videoplayer.video;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.VideoCallbackProxy;
import com.brivazo.videoplayer.util.BrightnessManager;
import com.brivazo.videoplayer.util.FullScreenHelper;
import com.brivazo.videoplayer.util.VideoLog;
import com.brivazo.videoplayer.util.VolumeManager;

import java.util.UUID;

public abstract class BaseVideo<T extends View> implements IVideo {

    /**
     * Delay in milliseconds between progress reports, giving about three reports per second.
     */
    private static final int TIME_OFFSET = 333;
    protected static final String KEY_HOOK_INFO = "BaseVideo_hookInfo";
    protected static final String KEY_LAST_POSITION = "BaseVideo_lastPosition";

    protected final Context                 mContext;
    protected final VideoPlayerHook.HookInfo mHookInfo;
    protected final VideoCallbackProxy      mCallbackProxy;
    protected       IVideo.VideoData        mVideoData;
    protected       IVideo.IVideoStateListener mVideoListener;
    protected       T                       mVideoView;
    protected       long                    mLastPosition;
    protected boolean isRetain = false;

    private boolean      isRunning       = false;
    private AudioManager mAudioManager;
    private int          mMaxVolume      = 0;
    private int          mCurVolume      = 0;

    // Reports progress periodically while observing
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Once stopObserve clears isRunning, the next queued run exits here without reporting
            // or reposting, which ends the loop; with no view it reports once and does not repost.
            if (isRunning) {
                onProgress();
                if (mVideoView != null) {
                    mVideoView.postDelayed(this, TIME_OFFSET);
                }
            }
        }
    };

    public BaseVideo(IContext context) {
        mContext = context.getApplicationContext();
        mHookInfo = context.getHookInfo();
        mCallbackProxy = context.getCallbackProxy();

        FullScreenHelper helper = FullScreenHelper.instance();
        // Reads what a retained destroy stored; a missing or non-Long position falls back to 0.
        Object lastObj = helper.get(KEY_LAST_POSITION);
        mLastPosition = (lastObj != null && lastObj instanceof Long) ? (long) lastObj : 0;
        Object hookObj = helper.get(KEY_HOOK_INFO);
        // Reusing the stored session id keeps a handed-over playback in the same session;
        // otherwise a fresh random UUID starts a new one.
        if (hookObj != null && hookObj instanceof VideoPlayerHook.HookInfo) {
            VideoPlayerHook.HookInfo hookInfo = (VideoPlayerHook.HookInfo) hookObj;
            mHookInfo.sessionId = hookInfo.sessionId;
        }else {
            mHookInfo.sessionId = UUID.randomUUID().toString();
        }
        helper.reset();
    }

    @Override
    public void setRetain(boolean retain) {
        isRetain = retain;
    }

    @Override
    public void setVideoListener(IVideo.IVideoStateListener videoListener) {
        mVideoListener = videoListener;
    }

    @Override
    public void setVideoData(IVideo.VideoData videoData) {
        mVideoData = videoData;
    }

    @Override
    public IVideo.VideoData getVideoData() {
        return mVideoData;
    }

    @Override
    public View getView() {
        // No view is built before video data is set, since createVideoView reads it; once built,
        // the same view is returned on every later call.
        if (mVideoData == null) {
            return null;
        }

        if (mVideoView == null) {
            mVideoView = createVideoView();
        }

        return mVideoView;
    }

    @Override
    public void play() {
        startObserve();
    }

    @Override
    public void pause() {
        stopObserve();
    }

    @Override
    public void stop() {
        stopObserve();
    }

    @Override
    public void seekTo(long time) {
        startObserve();
    }


    @Override
    public void setVolume(float percent) {
        VolumeManager.getInstance(mContext).setVolume(percent);
    }

    @Override
    public float getVolume() {
        return VolumeManager.getInstance(mContext).getVolume();
    }

    @Override
    public void setBrightness(float percent) {
        BrightnessManager.getInstance(mContext).setBrightness(percent);
    }

    @Override
    public float getBrightness() {
        return BrightnessManager.getInstance(mContext).getBrightness();
    }

    @Override
    public void destroy() {
        // LocalVideo calls this before releasing its view, so getCurTime still reads the real
        // position when it is saved.
        if (isRetain) {
            FullScreenHelper.instance().put(KEY_LAST_POSITION, getCurTime());
            FullScreenHelper.instance().put(KEY_HOOK_INFO, mHookInfo);
        }
        stopObserve();
    }

    protected abstract T createVideoView();

    protected abstract void onProgress();

    /**
     * Tears the player down before telling the listener, so the onError event arrives after
     * playback has already stopped.
     */
    protected void onError(String err) {
        destroy();
        if (mVideoListener != null) {
            mVideoListener.onEvent(Event.onError, err);
        }
    }

    protected void startObserve() {
        // The guard keeps one loop per run; removing pending callbacks drops a post left from an
        // earlier loop, which after a quick stop and start would find isRunning true again and run
        // a second chain beside the new one.
        if (!isRunning) {
            isRunning = true;
            if (mVideoView != null) {
                mVideoView.removeCallbacks(mRunnable);
            }
            mRunnable.run();
        }
    }

    /**
     * Sends the result of mHookInfo.copy(), not mHookInfo itself, to both the callback proxy and
     * VideoPlayerHook; if copy returns null, only an error is logged and neither is called.
     */
    protected void doHook(VideoPlayerHook.Status status) {
        VideoPlayerHook.HookInfo copy = mHookInfo.copy();
        if (copy == null) {
            VideoLog.e("HookInfo copy failure");
            return;
        }
        mCallbackProxy.setCustomParams(copy);
        VideoPlayerHook.hook(status, copy);
    }

    protected void stopObserve() {
        isRunning = false;
    }
}

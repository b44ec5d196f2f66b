/*
 * Plays a local file path through a TextureVideoView, turning its MediaPlayer callbacks into
 * listener events and VideoPlayerHook statuses. The caller sets video data and calls getView
 * before play, because play does nothing without a view. isPause tells a resume apart from a first
 * start, so the onPrepareStart hook and event fire only on the first. onPrepared records the
 * duration and starts progress reporting, and player errors hook onFailed and then destroy the
 * player through BaseVideo.onError.
 */
package com.brivazo.videoplayer.video;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;

public class LocalVideo extends BaseVideo<TextureVideoView> implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, IVideo {

    private static final String ERROR_DOMAIN = "com.mgplayer.local";

    private boolean isPause = false;

    public LocalVideo(IContext context) {
        super(context);
    }

    @Override
    public void play() {
        // Returns silently when the view is not yet built or is already playing.
        if (mVideoView == null ||
                mVideoView.isPlaying()) {
            return;
        }

        if (mVideoData == null || TextUtils.isEmpty(mVideoData.path)) {
            onError("未设置播放源");
            return;
        }


        // Starts the progress loop before playback begins.
        super.play();

        try {
            // A position restored from a retained destroy is applied once and then cleared, so
            // later plays do not jump back; a failed seek is printed and playback still starts.
            if (mLastPosition > 0) {
                mVideoView.seekTo((int) mLastPosition);
                mLastPosition = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        mVideoView.start();
        if (!isPause) {
            doHook(VideoPlayerHook.Status.onPrepareStart);
        }
        if (mVideoListener != null) {
            mVideoListener.onEvent(isPause ? Event.onResume: Event.onPrepareStart);
        }
        isPause = false;
    }

    @Override
    public void pause() {
        // The progress loop stops even when no view exists.
        super.pause();
        if (mVideoView == null) {
            return;
        }

        mVideoView.pause();
        isPause = true;
        if (mVideoListener != null) {
            mVideoListener.onEvent(Event.onPause);
        }
    }

    @Override
    public void seekTo(long time) {
        // Seeking restarts progress and calls start, so seeking while paused resumes playback; the
        // time is cast to int, so values above Integer.MAX_VALUE wrap.
        super.seekTo(time);

        if (mVideoView == null){
            return;
        }

        mVideoView.seekTo((int)time);
        mVideoView.start();
    }

    @Override
    public void enableMute() {
        if (mVideoView != null) {
            mVideoView.enableMute();
        }
    }

    @Override
    public void disableMute() {
        if (mVideoView != null) {
            mVideoView.disableMute();
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (mVideoView == null) {
            return;
        }

        mVideoView.stopPlayback();
    }

    @Override
    public void destroy() {
        // super.destroy runs first, while the view still exists, so a retained destroy saves the
        // real current position.
        super.destroy();
        if (mVideoView != null) {
            mVideoView.setIfDestroy(true);

            // A retained destroy skips the onDestroy hook, leaving the session to the next
            // instance; the duration is getTotalTime divided by 1000 with truncation, e.g. 125400
            // becomes 125.
            if (!isRetain) {
                mHookInfo.duration = getTotalTime() / 1000;
                doHook(VideoPlayerHook.Status.onDestroy);
            }
            mVideoView.stopPlayback();
            mVideoView = null;
            if (mVideoListener != null) {
                mVideoListener.onEvent(Event.onDestroy);
            }
        }
        // Retention applies to a single destroy, including one triggered by onError.
        isRetain = false;
    }

    @Override
    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    @Override
    public long getCurTime() {
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    @Override
    public long getTotalTime() {
        return mVideoView == null ? 0 : mVideoView.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mVideoView == null ? 0 : (mVideoView instanceof TextureVideoView ? mVideoView.getVideoWidth() : 0);
    }

    @Override
    public int getVideoHeight() {
        return mVideoView == null ? 0 : (mVideoView instanceof TextureVideoView ? mVideoView.getVideoHeight() : 0);
    }

    /**
     * This and the next four mode setters are no-ops for local playback.
     */
    @Override
    public void setFullScreenMode() {

    }

    @Override
    public void setAdjustResolution() {

    }

    @Override
    public void setLandscapeMode() {

    }

    @Override
    public void setPortraitMode() {

    }

    @Override
    public void enableHardwareRender(boolean enable) {

    }

    @Override
    protected TextureVideoView createVideoView() {
        TextureVideoView tv = new TextureVideoView(mContext);
        tv.setVideoPath(mVideoData.path);
        tv.setOnCompletionListener(this);
        tv.setOnErrorListener(this);
        tv.setOnPreparedListener(this);
        tv.setOnInfoListener(this);
        return tv;
    }

    @Override
    protected void onProgress() {
        if (mVideoListener != null) {
            mVideoListener.onEvent(Event.onProgress, getCurTime(), getTotalTime(), getBufferPercentage());
        }
    }

    private long getBufferPercentage() {
        return mVideoView == null ? 0 : mVideoView.getBufferPercentage();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        doHook(VideoPlayerHook.Status.onComplete);
        if (mVideoListener != null) {
            mVideoListener.onEvent(Event.onComplete);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The MediaPlayer what code becomes the error code, and onFailed is hooked before onError
        // destroys the player; unless retained, that also hooks onDestroy. Returning true marks
        // the error handled under the MediaPlayer.OnErrorListener contract.
        mHookInfo.errorCode = String.valueOf(what);
        mHookInfo.errorDomain = ERROR_DOMAIN;
        doHook(VideoPlayerHook.Status.onFailed);
        String err = "播放器出错了";
        onError(err);
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The duration sent with later hooks is recorded once the player is prepared;
        // startObserve's guard makes the call harmless when play already started the loop.
        mHookInfo.duration = getTotalTime() / 1000;
        if (mVideoListener != null) {
            mVideoListener.onEvent(Event.onPrepareComplete);
        }
        startObserve();
    }

    @Override
    public void wifiAutoPlay() {
        //do nothing
    }

    @Override
    public boolean isWifiAutoPlay() {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean isHandled;
        // With no listener the info is reported as handled; otherwise the buffering-start,
        // buffering-end and render-start codes are forwarded, all other codes are ignored, and
        // false is returned.
        if (mVideoListener == null) {
            isHandled = true;
        }else {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mVideoListener.onEvent(Event.onBufferStart);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mVideoListener.onEvent(Event.onBufferEnd);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mVideoListener.onEvent(Event.onFirstRender);
                    break;
            }

            isHandled = false;
        }

        return isHandled;
    }
}

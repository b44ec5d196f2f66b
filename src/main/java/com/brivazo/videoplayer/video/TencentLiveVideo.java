/*
 * Plays a live stream through the Tencent live player held by TencentVideoBase, validating the
 * livePath URL, choosing mPlayType from its scheme and mapping player events to listener events
 * and hooks. mVideoPlay and mVideoPause track state: startPlay resets both and sets mVideoPlay
 * only when the player accepts the URL. Pausing stops the stream outright and play restarts it
 * through startPlay, so a resume reconnects rather than continuing; seeking does nothing. Video
 * size is taken once from the network status bundles.
 */
package com.brivazo.videoplayer.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.tencent.rtmp.ITXLivePlayListener;

/**
 * 腾讯直播封装实现
 */
public class TencentLiveVideo extends TencentVideoBase {

    private static final String TAG = TencentLiveVideo.class.getSimpleName();

    private boolean mVideoPlay;      //视频播放
    private boolean mVideoPause;     //视频暂停

    public TencentLiveVideo(IContext context) {
        super(context);

        setCacheStrategy(1);
    }


    /**
     * Hardware decoding is switched off after the base setup.
     */
    @Override
    protected void initPlayer() {
        super.initPlayer();

        mHWDecode = false;
        mLivePlayer.enableHardwareDecode(mHWDecode);
    }

    @Override
    protected void initLocalParam() {
        mVideoPlay = false;
        mVideoPause = false;
    }

    /**
     * Hardware decoding stays off whatever enable is; an exception from the player is printed
     * rather than thrown.
     */
    @Override
    public void enableHardwareRender(boolean enable) {
        mHWDecode = false;
        try {
            mLivePlayer.enableHardwareDecode(mHWDecode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPrepareStart is sent before validation, so a rejected URL still produces it ahead of
     * onError.
     */
    @Override
    protected void startPlay() {
        synchronized (mVideoData) {
            mVideoListener.onEvent(IVideo.Event.onPrepareStart);
            String url = mVideoData.livePath;

            // Each failure branch records the message as the error code, hooks onFailed, reports
            // through onError and then stops the stream, which also clears mVideoPlay.
            if (!checkPlayUrl(url)) {
                String err = "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!";
                Log.e(TAG, err);
                mHookInfo.errorCode = err;
                mHookInfo.errorDomain = ERROR_DOMAIN;
                doHook(VideoPlayerHook.Status.onFailed);
                onError(err);
                stop();
            } else {
                // The listener is set again on every start because stopPlayRtmp clears it.
                mLivePlayer.setPlayListener(mTXLivePlayListener);
                initLocalParam();
                int ret = mLivePlayer.startPlay(url, mPlayType);
                // Mute state is applied right after the start call, whatever its result.
                setMuteState();
                // -2 gets its own message carrying the code, any other nonzero result is a generic
                // failure, and only 0 marks the stream as playing.
                if (ret == -2) {
                    String err = "播放地址不合法，状态码" + ret + "!";
                    Log.e(TAG, err);
                    mHookInfo.errorCode = err;
                    mHookInfo.errorDomain = ERROR_DOMAIN;
                    doHook(VideoPlayerHook.Status.onFailed);
                    onError(err);
                    stop();
                } else if (ret != 0) {
                    String err = "播放失败";
                    Log.e(TAG, err);
                    mHookInfo.errorCode = err;
                    mHookInfo.errorDomain = ERROR_DOMAIN;
                    doHook(VideoPlayerHook.Status.onFailed);
                    onError(err);
                    stop();
                } else {
                    mVideoPlay = true;
                }
            }
        }
    }

    /**
     * Accepts http or https URLs containing .flv, setting mPlayType to 1, and rtmp URLs, setting
     * it to 0; an https URL ending in .m3u8, a file path or an empty string returns false and
     * leaves mPlayType unchanged.
     */
    @Override
    protected boolean checkPlayUrl(String playUrl) {
        boolean playable = true;
        if (!TextUtils.isEmpty(playUrl)) {
            if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                if (playUrl.contains(".flv")) {
                    mPlayType = 1;
                } else {
                    playable = false;
                    Log.e(TAG, "播放地址不合法，直播目前仅支持flv播放方式!");
                }
            } else if (playUrl.startsWith("rtmp://")) {
                mPlayType = 0;
            } else {
                playable = false;
                Log.e(TAG, "播放地址不合法，点播目前仅支持flv,rtmp播放方式!");
            }
        } else
            playable = false;

        return playable;
    }

    private ITXLivePlayListener mTXLivePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {

            // While no listener is set, events are dropped entirely, including the log record.
            if (mVideoListener != null) {
                // A single 2003 event reports both prepare completion and first render.
                if (event == 2003) {
                    mVideoListener.onEvent(IVideo.Event.onPrepareComplete);
                    mVideoListener.onEvent(IVideo.Event.onFirstRender);
                } else if (event == 2004) {
                    mVideoListener.onEvent(IVideo.Event.onBufferEnd);
                    // When mPlayType is 2, buffer end and buffer start also count as prepare
                    // complete and prepare start.
                    if (mPlayType == 2) {
                        mVideoListener.onEvent(IVideo.Event.onPrepareComplete);
                    }
                    Log.i(TAG, "begin");
                } else if (event == 2006) {
                    // Event 2006 stops and detaches the stream and clears both flags so the next
                    // play starts afresh, then reports completion.
                    stop();
                    Log.i(TAG, "playend ");
                    mVideoPlay = false;
                    mVideoPause = false;
                    mVideoListener.onEvent(IVideo.Event.onComplete);
                    doHook(VideoPlayerHook.Status.onComplete);
                } else if (event == 2007) {
                    Log.i(TAG, "loading ");
                    mVideoListener.onEvent(IVideo.Event.onBufferStart);
                    if (mPlayType == 2) {
                        mVideoListener.onEvent(IVideo.Event.onPrepareStart);
                    }
                } else if (event == -2301) {
                    Log.i(TAG, "disconnect ");
                    mVideoListener.onEvent(IVideo.Event.onNetworkDisconnected);
                }
                // Every event's description is written to the player's log together with its event
                // number.
                String msg = param.getString("EVT_DESCRIPTION");

                if (mLivePlayer != null) {
                    mLivePlayer.onLogRecord("[event:" + event + "]" + msg + "\n");
                }

            }
        }

        /**
         * Netinfo会在这里进行获取的
         * @param bundle
         */
        @Override
        public void onNetStatus(Bundle bundle) {
            // Size is taken from the first bundle with a nonzero width and height;
            // mHasGetVideoSize then blocks later updates.
            if (bundle != null && !mHasGetVideoSize) {
                int w = bundle.getInt("VIDEO_WIDTH");
                int h = bundle.getInt("VIDEO_HEIGHT");
                if (w != 0 && h != 0) {
                    mWidth = w;
                    mHeight = h;
                    mVideoListener.onEvent(Event.onGetVideoSize, w, h);
                    mHasGetVideoSize = true;
                }
            }
        }
    };


    /**
     * Replacing the data resets the flags, so the next play starts the new stream instead of being
     * ignored as already playing.
     */
    @Override
    public void setVideoData(VideoData videoData) {
        mVideoData = videoData;
        initLocalParam();
    }

    /**
     * Not yet started: start. Paused: restart and resume the view. Already playing: nothing
     * happens.
     */
    @Override
    public void play() {
        if (mVideoPlay) {
            if (mVideoPause) {
                startPlay();
                if (mPlayerView != null) {
                    mPlayerView.onResume();
                }
            }
        } else {
            startPlay();
        }
    }

    @Override
    public void pause() {
        // Pausing stops the stream rather than holding it; mVideoPlay stays true, so isPlaying
        // keeps returning true while paused.
        if (mVideoPlay && !mVideoPause) {
            mVideoPause = true;
            stopPlayRtmp();
            if (mPlayerView != null) {
                mPlayerView.onPause();
            }
        }
    }

    @Override
    public void seekTo(long time) {
        //do nothing
    }


    /**
     * The play listener is cleared before stopPlay, and startPlay sets it again.
     */
    private void stopPlayRtmp() {
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }


    /**
     * mVideoPause is left set, but play still restarts because mVideoPlay is false, and startPlay
     * resets it.
     */
    @Override
    public void stop() {
        // Clears mVideoPlay and stops the stream through stopPlayRtmp.
        mVideoPlay = false;
        stopPlayRtmp();
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlay;
    }

    /**
     * Width and height are the values captured in onNetStatus.
     */
    @Override
    public int getVideoWidth() {
        return mWidth;
    }

    @Override
    public int getVideoHeight() {
        return mHeight;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}

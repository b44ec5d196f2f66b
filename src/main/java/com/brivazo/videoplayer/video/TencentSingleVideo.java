/*
 * Plays one on-demand video through the Tencent live player and turns the player's callbacks into
 * IVideo listener events and hook reports. If the video data holds exactly one sub-video,
 * startPlay plays the URL at mPlayUrlPosition in its playSet. For any other sub-video count with a
 * valid Tencent id, setVideoData first queries the video info, and a play request made meanwhile
 * is held until the reply arrives. Player events drive the shared flags: progress events update
 * and periodically save the position, event 2003 restores a saved position, and event 2006 stops
 * and reports completion. play, pause, seekTo and stop set the mVideoPlay and mVideoPause flags
 * that isPlaying reads.
 */
package com.brivazo.videoplayer.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.api.QueryVideoInfoApi;
import com.brivazo.videoplayer.data.SubVideoData;
import com.brivazo.videoplayer.util.VideoProgressHelper;
import com.tencent.rtmp.ITXLivePlayListener;

import java.util.ArrayList;

public class TencentSingleVideo extends TencentVideoBase {
    private static final String TAG = TencentSingleVideo.class.getSimpleName();
    /**
     * True once the player accepted the URL (startPlay result 0); cleared by stop and by event
     * 2006.
     */
    private boolean mVideoPlay;
    /**
     * Set by seekTo and cleared by the next 2004 event; while set, 2005 progress events are
     * ignored, so a stale position does not overwrite the seek target.
     */
    private boolean mStartSeek = false;
    private boolean mVideoPause = false;
    /**
     * True while the video-info query started in setVideoData is pending; startPlay refuses to
     * play during that window.
     */
    private boolean mStartToGetVideoInfo = false;
    /**
     * Records that play was requested while the query was pending, so the query callback can call
     * startPlay once it has filled mSubVideoData.
     */
    private boolean mHasStartPlay = false;
    /**
     * Last position, in milliseconds, written by commitProgress; used as the reference for its
     * 2000 ms threshold.
     */
    private long mPreProgress = 0;

    /**
     * The listener is registered before the flags are reset, so every callback from this player
     * goes through mTXLivePlayListener.
     */
    public TencentSingleVideo(IContext context) {
        super(context);
        mLivePlayer.setPlayListener(mTXLivePlayListener);
        initLocalParam();
    }

    /**
     * Saves the position only when it has moved more than 2000 ms from the last saved one: with
     * mPreProgress 10000, 11500 is skipped, while 12500 or 7900 is saved and becomes the new
     * reference.
     */
    private void commitProgress(long currentPos) {
        // -1 marks playback end; it stores 0 so the next play starts from the beginning, and it
        // skips the id check made in the other branch.
        if (currentPos == -1) {
            VideoProgressHelper.commitProgress(mContext, mVideoData.tencentVideoId, 0);
        } else if (currentPos > mPreProgress + 2000 || currentPos < Math.max(mPreProgress - 2000, 0)) {
            if (isVideoIdVideo()) {
                VideoProgressHelper.commitProgress(mContext, mVideoData.tencentVideoId,
                        currentPos);
                mPreProgress = currentPos;
                mCurrentPosition = currentPos;
            }
        }
    }

    private boolean isVideoIdVideo() {
        return mVideoData != null && mVideoData.tencentVideoId != IVideo.VideoData.INVALID_VIDEO_ID;
    }

    /**
     * Resets the playback flags and position counters; called from the constructor and whenever
     * new video data is set.
     */
    @Override
    protected void initLocalParam() {
        mVideoPlay = false;
        mVideoPause = false;
        mProgress = 0;
        mDuration = 0;
        mCurrentPosition = 0;
        mHasStartPlay = false;
        mStartToGetVideoInfo = false;
    }

    @Override
    protected void startPlay() {
        synchronized (mVideoData) {
            // A play request during the info query is only recorded here; the query callback
            // replays it.
            if (mStartToGetVideoInfo) {
                mHasStartPlay = true;
                return;
            }
            mHasStartPlay = false;
            mVideoListener.onEvent(IVideo.Event.onPrepareStart);
            Log.d("playerdebug", "start play in singleView");
            String playUrl = null;
            // A URL is taken only when there is exactly one sub-video and mPlayUrlPosition is a
            // valid index into its playSet; otherwise playUrl stays null and fails the check
            // below.
            if (mVideoData != null && mVideoData.mSubVideoData != null
                    && mVideoData.mSubVideoData.size() == 1
                    && mVideoData.mSubVideoData.get(0).playSet != null
                    && mVideoData.mSubVideoData.get(0).playSet.size() > mPlayUrlPosition) {
                playUrl = mVideoData.mSubVideoData.get(0).playSet.get(mPlayUrlPosition).url;
            }
            // On an invalid URL the failure is hooked, onError is raised and the player is
            // stopped, so mVideoPlay stays false.
            if (!checkPlayUrl(playUrl)) {
                String errorMsg = "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!";
                Log.e(TAG, errorMsg);
                mHookInfo.errorCode = errorMsg;
                mHookInfo.errorDomain = ERROR_DOMAIN;
                doHook(VideoPlayerHook.Status.onFailed);
                onError(errorMsg);
                stop();
                return;
            }
            disableFlvHardwareAcceleration();
            mHookInfo.playUrl = playUrl;
            // The result code picks the branch below: -2 is reported with its code in the message,
            // any other non-zero value as a generic failure, and only 0 marks the video as
            // playing.
            int result = mLivePlayer.startPlay(playUrl, mPlayType);
            setMuteState();
            if (mPlayerView != null && mPlayerView.getBeautySurfaceView() != null) {
                mPlayerView.getBeautySurfaceView().setVisibility(View.GONE);
            }
            if (result == -2) {
                String errorMsg = "播放地址不合法，状态码" + result + "!";
                reportError(errorMsg);
                return;
            } else if (result != 0) {
                String errorMsg = "播放失败";
                reportError(errorMsg);
                return;
            } else {
                mVideoPlay = true;
            }
        }
    }

    /**
     * Logs and hooks a failure without raising onError or stopping; used for the disconnect event,
     * where the listener gets onNetworkDisconnected instead.
     */
    private void justReportError(String errorMsg) {
        Log.e(TAG, errorMsg);
        mHookInfo.errorCode = errorMsg;
        mHookInfo.errorDomain = ERROR_DOMAIN;
        doHook(VideoPlayerHook.Status.onFailed);
    }

    /**
     * Full failure path: hook the error, tell the listener, then stop the player.
     */
    private void reportError(String errorMsg) {
        justReportError(errorMsg);
        onError(errorMsg);
        stop();
    }

    /**
     * Event codes are matched against the literal values below. Every branch except 2005 ends by
     * writing the event and its description into the player log.
     */
    private ITXLivePlayListener mTXLivePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (mVideoListener != null) {
                if (event == 2003) {
                    // first frame received: restore the saved playback position
                    long preProgress = 0;
                    if (mVideoData != null
                            && mVideoData.tencentVideoId != IVideo.VideoData.INVALID_VIDEO_ID) {
                        preProgress = VideoProgressHelper.getProgress(mContext,
                                mVideoData.tencentVideoId);
                    }
                    // A saved position of 0 or less means playback starts at the beginning with no
                    // seek.
                    if (preProgress > 0) {
                        seekTo(preProgress);
                    }
                    mVideoListener.onEvent(IVideo.Event.onPrepareComplete);
                    mVideoListener.onEvent(IVideo.Event.onFirstRender);

                } else if (event == 2004) {
                    // While paused, 2004 is reported as onPauseSeekComplete whether or not a seek
                    // was pending; while playing it completes a pending seek or otherwise ends
                    // buffering.
                    if (mVideoPause) {
                        if (mStartSeek) {
                            mStartSeek = false;
                        }
                        mVideoListener.onEvent(IVideo.Event.onPauseSeekComplete);
                    } else {
                        if (mStartSeek) {
                            mStartSeek = false;
                            mVideoListener.onEvent(IVideo.Event.onSeekComplete);
                        } else {
                            mVideoListener.onEvent(IVideo.Event.onBufferEnd);
                            Log.i(TAG, "begin");
                        }
                    }
                } else if (event == 2005) {
                    if (!mStartSeek) {
                        // The player reports seconds, converted here to milliseconds:
                        // EVT_PLAY_PROGRESS 30 with EVT_PLAY_DURATION 120 gives 30000 ms,
                        // mDuration 120000 and mProgress 0.25.
                        int progress = param.getInt("EVT_PLAY_PROGRESS") * 1000;
                        mDuration = param.getInt("EVT_PLAY_DURATION") * 1000;
                        mProgress = (float) progress / mDuration;
                        mCurrentPosition = progress;
                        mVideoListener.onEvent(IVideo.Event.onProgress, mCurrentPosition, mDuration,
                                mCurrentPosition);
                        commitProgress(progress);

                    }
                    // Returns before the log call at the end, so frequent progress events are not
                    // logged.
                    return;
                } else if (event == 2006) {
                    // Stops first, then clears both flags, so isPlaying is false when onComplete
                    // fires.
                    stop();
                    Log.i(TAG, "playend ");
                    mVideoPlay = false;
                    mVideoPause = false;
                    assignHookInfoDuration();
                    doHook(VideoPlayerHook.Status.onComplete);
                    mCurrentPlayStatus = IVideo.Event.onComplete;
                    mVideoListener.onEvent(IVideo.Event.onComplete);
                    // Resets the saved position to 0 so a finished video does not resume near its
                    // end.
                    commitProgress(-1L);
                } else if (event == 2007) {
                    Log.i(TAG, "loading ");
                    mVideoListener.onEvent(IVideo.Event.onBufferStart);
                } else if (event == -2301) {
                    Log.i(TAG, "disconnect ");
                    String errorMsg = "网络连接中断!";
                    justReportError(errorMsg);
                    mVideoListener.onEvent(IVideo.Event.onNetworkDisconnected);
                }
                String msg = param.getString("EVT_DESCRIPTION");
                if (mLivePlayer != null) {
                    mLivePlayer.onLogRecord("[event:" + event + "]" + msg + "\n");
                }
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
            if (status != null) {
                int width = status.getInt("VIDEO_WIDTH");
                int height = status.getInt("VIDEO_HEIGHT");
                // Size events fire only the first time or when the size changes; reports with a
                // zero width or height are ignored and leave mHasGetVideoSize unchanged.
                if (!mHasGetVideoSize || mWidth != width || mHeight != height) {
                    width = status.getInt("VIDEO_WIDTH");
                    height = status.getInt("VIDEO_HEIGHT");
                    if (width != 0 && height != 0) {
                        mWidth = width;
                        mHeight = height;
                        mVideoListener.onEvent(IVideo.Event.onGetVideoSize, width, height);
                        mHasGetVideoSize = true;
                    }
                }
            }
        }
    };

    @Override
    public IVideo.VideoData getVideoData() {
        return mVideoData;
    }

    @Override
    public View getView() {
        return mPlayerView;
    }

    /**
     * Three cases: not started yet, so start playback; started and paused, so resume; started and
     * playing, so nothing is done beyond super.play().
     */
    @Override
    public void play() {
        super.play();
        if (mVideoPlay) {
            if (mVideoPause) {
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                }
                if (mPlayerView != null) {
                    mPlayerView.onResume();
                }
                mVideoPause = false;
                if (mVideoListener != null) {
                    mVideoListener.onEvent(IVideo.Event.onResume);
                }
                mHookInfo.isLocal = false;
                doHook(VideoPlayerHook.Status.onPrepareStart);
            }
        } else {
            startPlay();
            mHookInfo.isLocal = false;
            doHook(VideoPlayerHook.Status.onPrepareStart);
        }

    }

    /**
     * Pausing only applies to a started, unpaused video, so repeated calls send onPause once.
     */
    @Override
    public void pause() {
        super.pause();
        if (mVideoPlay && !mVideoPause) {
            mVideoPause = true;
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
            if (mPlayerView != null) {
                mPlayerView.onPause();
            }
            if (mVideoListener != null) {
                mVideoListener.onEvent(IVideo.Event.onPause);
            }
        }
    }

    /**
     * Nothing happens without a player, not even the seek flag or the saved position.
     */
    @Override
    public void seekTo(long progress) {
        super.seekTo(progress);
        if (mLivePlayer != null) {
            mStartSeek = true;
            // The target is saved at once, subject to the 2000 ms threshold in commitProgress, so
            // it survives even if no later progress event arrives.
            commitProgress(progress);
            // the player seeks in whole seconds; a target below one second is sent as 1
            long seekVal = progress / 1000;
            if (seekVal == 0) {
                seekVal++;
            }
            mLivePlayer.seek((int) seekVal);
            if (mVideoListener != null) {
                mVideoListener.onEvent(IVideo.Event.onSeekStart);
            }
        }
    }

    /**
     * Clears both flags so that the next play() goes through startPlay again instead of resuming.
     */
    @Override
    public void stop() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        mVideoPlay = false;
        mVideoPause = false;
    }

    /**
     * When playback has completed, the onComplete hook already closed the session, so onDestroy is
     * not hooked again.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mCurrentPlayStatus != IVideo.Event.onComplete) {
            doHook(VideoPlayerHook.Status.onDestroy);
        }
    }

    /**
     * Playing means started and not paused; a pending info query or a video that has not started
     * counts as not playing.
     */
    @Override
    public boolean isPlaying() {
        return mVideoPlay && !mVideoPause;
    }

    /**
     * Prefers the width given in the play set entry; otherwise it uses the size reported by the
     * player, and 1 when none has arrived, so 0 is never returned. Expects mSubVideoData to have
     * been filled in.
     */
    @Override
    public int getVideoWidth() {
        return mVideoData.mSubVideoData.get(0).playSet.get(mPlayUrlPosition).width > 0 ?
                mVideoData.mSubVideoData.get(0).playSet.get(mPlayUrlPosition).width :
                mWidth == 0 ? 1 : mWidth;
    }

    /**
     * Same rule as getVideoWidth, applied to height.
     */
    @Override
    public int getVideoHeight() {
        return mVideoData.mSubVideoData.get(0).playSet.get(mPlayUrlPosition).height > 0 ?
                mVideoData.mSubVideoData.get(0).playSet.get(mPlayUrlPosition).height :
                mHeight == 0 ? 1 : mHeight;
    }

    /**
     * Takes the new data and resets all playback state before deciding whether the video info must
     * be fetched first.
     */
    @Override
    public void setVideoData(IVideo.VideoData data) {
        mVideoData = data;
        initLocalParam();
        // With one sub-video its duration is known up front; any other count needs a lookup by
        // Tencent id, and an invalid id leaves the data as given.
        if (mVideoData.mSubVideoData != null && mVideoData.mSubVideoData.size() == 1) {
            mHookInfo.duration = mVideoData.mSubVideoData.get(0).duration;
        } else {
            if (mVideoData.tencentVideoId != IVideo.VideoData.INVALID_VIDEO_ID) {
                mStartToGetVideoInfo = true;
                QueryVideoInfoApi.getVideoData(mVideoData.tencentVideoId, new CallbackList.IRemoteCompletedCallback<SubVideoData>() {
                    @Override
                    public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<SubVideoData> iRemoteResponse) {
                        if (iRemoteResponse != null && iRemoteResponse.isApiSuccess()) {
                            // Locks the same object as startPlay, so filling mSubVideoData and
                            // clearing mStartToGetVideoInfo cannot interleave with a play attempt.
                            synchronized (mVideoData) {
                                SubVideoData realVideoData = iRemoteResponse.getData();
                                // Only status 2 is treated as playable: the fetched entry replaces
                                // the sub-video list and the server duration, in seconds, is kept
                                // in milliseconds in mDuration.
                                if (realVideoData.status == 2) {
                                    mVideoData.mSubVideoData = new ArrayList<SubVideoData>();
                                    mVideoData.mSubVideoData.add(realVideoData);
                                    mHookInfo.duration = realVideoData.duration;
                                    mDuration = realVideoData.duration * 1000;
                                    // onGetCover fires only when the server gave a cover and the
                                    // caller's data had none.
                                    if (mVideoListener != null && !TextUtils.isEmpty(realVideoData.cover) && TextUtils.isEmpty(mVideoData.cover)) {
                                        mVideoListener.onEvent(IVideo.Event.onGetCover);
                                    }
                                    mStartToGetVideoInfo = false;
                                    // Replays a play request that startPlay deferred while the
                                    // query was pending.
                                    if (mHasStartPlay) {
                                        startPlay();
                                    }
                                } else {
                                    String errorMsg;
                                    if (realVideoData.status == 0) {
                                        errorMsg = "视频正在初始化!";
                                    } else if (realVideoData.status == 1) {
                                        errorMsg = "视频正在处理中";
                                    } else {
                                        errorMsg = "未知状态";
                                    }
                                    mHookInfo.errorCode = iRemoteResponse.getMsg() + errorMsg;
                                    mHookInfo.errorDomain = ERROR_DOMAIN;
                                    doHook(VideoPlayerHook.Status.onFailed);
                                    onError(errorMsg);
                                }
                            }
                        } else {
                            // Covers a null response and an unsuccessful call; a null response
                            // leaves the hooked error code null.
                            mHookInfo.errorCode = iRemoteResponse != null ? iRemoteResponse.getMsg() : null;
                            mHookInfo.errorDomain = ERROR_DOMAIN;
                            doHook(VideoPlayerHook.Status.onFailed);
                            onError("获取视频信息失败");
                        }
                    }
                });
            }
        }
    }
}

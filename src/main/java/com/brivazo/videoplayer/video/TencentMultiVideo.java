/*
 * Plays a list of sub-videos as one continuous timeline on a single live player, mapping a global
 * position in milliseconds to a clip index and an offset inside that clip. Clip data either comes
 * with the video data or is fetched by an id list in setVideoData, and play starts clip 0 or
 * defers until that fetch completes. The playback listener moves to the next clip on each end
 * event and reports progress as the sum of earlier clips plus the player's own position. Seeks
 * into another clip restart the player on that clip and finish the in-clip seek when its begin
 * event arrives, coordinated through mStartSeek, mIsWaitingForSeekStart and mPreSubVideoInfo. A
 * saved position for a video id is restored after the first frame and written back as playback
 * moves.
 */
package com.brivazo.videoplayer.video;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.api.QueryVideoInfoApi;
import com.brivazo.videoplayer.data.SubVideoData;
import com.brivazo.videoplayer.data.SubVideoDataList;
import com.brivazo.videoplayer.util.VideoProgressHelper;
import com.tencent.rtmp.ITXLivePlayListener;

import java.util.List;

public class TencentMultiVideo extends TencentVideoBase {

    private static final String TAG = TencentMultiVideo.class.getSimpleName();

    /**
     * mVideoPlay is set only by a successful startPlay and cleared by stop; mVideoPause tracks a
     * user pause within that, and mCurrentSubVideoSequence is the index of the clip on the player.
     */
    private boolean mVideoPlay = false;
    private boolean mStartSeek = false;
    private boolean mVideoPause = false;
    private int mCurrentSubVideoSequence = 0;

    /**
     * mSubVideoCount is set by getTotalDuration; mIsWaitingForSeekStart marks a seek into another
     * clip whose in-clip seek must wait for that clip's begin event.
     */
    private int mSubVideoCount = 0;
    private boolean mIsWaitingForSeekStart = false;

    /**
     * A timeline position split in parts: videoSequence is the clip index, seekProgress the offset
     * in ms inside it, previousProgress the total ms of all clips before it.
     */
    class SeekState{
        public int          videoSequence       = 0;
        public long           seekProgress        = 0;
        public int          previousProgress    = 0;

        SeekState(){

        }
    }
    /**
     * Null until the first seek or clip switch, so progress events then report the player's
     * position unchanged. mStartToGetVideoInfo is true while a clip fetch is pending,
     * mHasStartPlay records a play request made during it, and mTargetPreProgress holds a restored
     * position to seek to after the first frame.
     */
    private SeekState mPreSubVideoInfo        = null;
    private boolean   mStartToGetVideoInfo    = false;
    private boolean   mHasStartPlay           = false;
    private long      mPreProgress            = 0L;
    private long      mTargetPreProgress      = 0L;

    private ITXLivePlayListener mTXLivePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            if (mVideoListener == null)
                return;

            // Seeks to the restored position once, then zeroes it so later first frames do not
            // seek again; only positive values seek.
            if (event == 2003){ // 解码第一个视频
                if (!mStartSeek) {
                    mVideoListener.onEvent(IVideo.Event.onFirstRender);
                }
                if(mTargetPreProgress != 0L) {
                    if(mTargetPreProgress > 0) {
                        seekTo(mTargetPreProgress);
                        mTargetPreProgress = 0L;
                    }
                }
                Log.i(TAG, "first i frame");
            } else if (event == 2004) // 开始播放
            {
                // While paused, a begin event ends the seek, and a pending in-clip seek is issued
                // at once before onPauseSeekComplete.
                if(mVideoPause)
                {
                    if(mStartSeek) {
                        mStartSeek = false;
                        if(mIsWaitingForSeekStart) {
                            mIsWaitingForSeekStart = false;
                            innerSeekTo();
                        }
                    }
                    mVideoListener.onEvent(IVideo.Event.onPauseSeekComplete);
                }
                else
                {
                    // For a seek into another clip, the first begin event comes from the restarted
                    // clip: it runs innerSeekTo and keeps mStartSeek set, so the next begin event,
                    // from the in-clip seek, reports onSeekComplete.
                    if(mStartSeek)   {
                        if(!mIsWaitingForSeekStart) {
                            mStartSeek = false;
                            mVideoListener.onEvent(IVideo.Event.onSeekComplete);
                        }
                        else {
                            mIsWaitingForSeekStart = false;
                            innerSeekTo();
                        }
                    }
                    else   {
                        mVideoListener.onEvent(IVideo.Event.onBufferEnd);
                    }
                    Log.i(TAG, "begin");
                }
            } else if (event == 2005){    // 更新播放进度
                // Suppressed during a seek so positions from the clip being left are not reported.
                // Example: with clip 0 at 10 s and the player at 4 s in clip 1, previousProgress
                // 10000 gives 4000 + 10000 = 14000 ms.
                if (!mStartSeek) {
                    int progress = bundle.getInt("EVT_PLAY_PROGRESS") * 1000;
                    if(mPreSubVideoInfo != null)
                    {
                        progress += mPreSubVideoInfo.previousProgress;
                    }
                    commitProgress(progress);
                    mProgress = (float) progress / mDuration;
                    mCurrentPosition = progress;
                    mVideoListener.onEvent(IVideo.Event.onProgress, mCurrentPosition, mDuration, mCurrentPosition);
                    Log.i(TAG, "progress " + progress);
                }
                // progress events are not written to the player log
                return;
            } else if (event == 2006) { // 播放结束
                if(!mStartSeek) {
                    if (event == 2006) {
                        // A clip that is not the last advances the index and queues the next clip;
                        // the last clip stops the player, reports completion and clears the saved
                        // position so a later open starts at 0.
                        if(mCurrentSubVideoSequence < mSubVideoCount - 1) {
                            ++ mCurrentSubVideoSequence;
                            playNextVideo();
                        } else {
                            stop();
                            Log.i(TAG, "playend ");
                            mVideoPlay = false;
                            mVideoPause = false;
                            assignHookInfoDuration();
                            doHook(VideoPlayerHook.Status.onComplete);
                            mCurrentPlayStatus = IVideo.Event.onComplete;
                            mVideoListener.onEvent(IVideo.Event.onComplete);
                            commitProgress(-1);
                        }
                    }
                }
            } else if (event == 2007) { // 播放loading
                if(!mStartSeek) {
                    Log.i(TAG, "loading ");
                    mVideoListener.onEvent(IVideo.Event.onBufferStart);
                }
            } else if (event == -2301) { // 网络断连, 点播失败回调
                {
                    Log.i(TAG, "disconnect ");
                    String errorMsg = "网络连接中断!";
                    justReportError(errorMsg);
                    mVideoListener.onEvent(IVideo.Event.onNetworkDisconnected);
                }
            }

            // Reached by every event except progress, which returns early.
            String msg = bundle.getString("EVT_DESCRIPTION");
            if (mLivePlayer != null) {
                mLivePlayer.onLogRecord("[event:" + event + "]" + msg + "\n");
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
            if (bundle != null) {
                int w = bundle.getInt("VIDEO_WIDTH");
                int h = bundle.getInt("VIDEO_HEIGHT");
                // The size is reported when first read or when it changes; a zero width or height
                // is ignored and leaves mHasGetVideoSize unchanged.
                if (!mHasGetVideoSize || mWidth != w || mHeight != h) {
                    w = bundle.getInt("VIDEO_WIDTH");
                    h = bundle.getInt("VIDEO_HEIGHT");
                    if (w != 0 && h != 0) {
                        mWidth = w;
                        mHeight = h;
                        mVideoListener.onEvent(IVideo.Event.onGetVideoSize, w, h);
                        mHasGetVideoSize = true;
                    }
                }
            }
        }
    };

    public TencentMultiVideo(IContext context) {
        super(context);
        // The listener is attached before any playback so no event from startPlay is missed.
        mLivePlayer.setPlayListener(mTXLivePlayListener);
        initLocalParam();
    }

    // -1 resets the stored progress; other values are stored only when they moved more than 2s
    private void commitProgress(long progress){
        // -1 writes 0 even when isVideoIdVideo is false. Example: with mPreProgress 10000, 11500
        // is not stored, 12500 is, and 7999 is stored on the way back.
        if (progress == -1) {
            VideoProgressHelper.commitProgress(mContext, mVideoData.tencentVideoId, 0L);
        } else if ((progress > mPreProgress + 2000 || progress < Math.max(mPreProgress - 2000, 0)) && isVideoIdVideo()) {
            VideoProgressHelper.commitProgress(mContext, mVideoData.tencentVideoId, progress);
            mPreProgress = progress;
            mCurrentPosition = progress;
        }
    }

    private boolean isVideoIdVideo(){
        return mVideoData != null && mVideoData.tencentVideoId != IVideo.VideoData.INVALID_VIDEO_ID;
    }

    /**
     * Pauses the finished clip and sets previousProgress to the sum of earlier clips so progress
     * events stay on the global timeline. The next clip starts 1200 ms later through a Handler
     * bound to the calling thread's looper, using the url at mPlayUrlPosition; if the clip or slot
     * is missing the string stays "null" and goes to checkPlayUrl.
     */
    private void playNextVideo() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
        SeekState preSubVideoInfo = getPreDuration(mCurrentSubVideoSequence);
        mPreSubVideoInfo = preSubVideoInfo;
        mVideoListener.onEvent(IVideo.Event.onBufferStart);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String startVideoUrl = "null";
                if (mVideoData.mSubVideoData.size() > mCurrentSubVideoSequence) {
                    SubVideoData data = mVideoData.mSubVideoData.get(mCurrentSubVideoSequence);
                    if(data != null && data.playSet != null) {
                        if (data.playSet.size() > mPlayUrlPosition && data.playSet.get(mPlayUrlPosition) != null) {
                            startVideoUrl = mVideoData.mSubVideoData.get(mCurrentSubVideoSequence).playSet.get(mPlayUrlPosition).url;
                        }
                    }
                }
                if (mLivePlayer != null && checkPlayUrl(startVideoUrl)) {
                    startPlay(startVideoUrl);
                    // startPlay loaded the saved position for the video id; clearing it keeps the
                    // new clip's first frame from seeking there.
                    mTargetPreProgress = 0L;
                } else {
                    String errorMsg = "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!";
                    reportError(errorMsg);
                    mVideoListener.onEvent(IVideo.Event.onError);
                }
            }
        }, 1200);
    }

    @Override
    public void setVideoData(final IVideo.VideoData data) {
        mVideoData = data;
        initLocalParam();
        // A fetch runs only when at most one clip is present and an id list exists; otherwise the
        // total is computed now. The callback drops a response whose data has since been replaced,
        // checked by mVideoData == data, and starts clip 0 if play was requested while fetching.
        if(mVideoData.mSubVideoData == null || mVideoData.mSubVideoData.size() <= 1){
            if(mVideoData.tencentVideoIdList != null) {
                mStartToGetVideoInfo = true;
                QueryVideoInfoApi.getVideoData(mVideoData.tencentVideoIdList, new CallbackList.IRemoteCompletedCallback<SubVideoDataList>() {
                    @Override
                    public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<SubVideoDataList> iRemoteResponse) {
                        if (iRemoteResponse != null && iRemoteResponse.getData() != null && iRemoteResponse.isApiSuccess() && mVideoData == data) {
                            synchronized (mVideoData) {
                                List<SubVideoData> realVideoData = iRemoteResponse.getData().subVideoList;
                                mVideoData.mSubVideoData = realVideoData;
                                // mHookInfo.duration is in seconds, since getTotalDuration returns
                                // milliseconds.
                                mHookInfo.duration = getTotalDuration() / 1000;
                                mStartToGetVideoInfo = false;
                                if(mHasStartPlay) {
                                    startPlayFirstVideo();
                                }
                            }
                        }
                    }
                });
            }
        }
        else
        {
            mHookInfo.duration = getTotalDuration() / 1000;
        }
    }

    /**
     * Does nothing; playback goes through startPlay(String).
     */
    @Override
    protected void startPlay() {

    }

    @Override
    public void destroy() {
        super.destroy();
        // A completed video already sent its onComplete hook, so the destroy hook is sent only
        // otherwise.
        if(mCurrentPlayStatus != IVideo.Event.onComplete) {
            doHook(VideoPlayerHook.Status.onDestroy);
        }
    }

    /**
     * Adds each clip duration in seconds onto mDuration and converts the sum to ms, so mDuration
     * must be 0 on entry, as initLocalParam leaves it; clips of 10 and 20 s give 30000. Also sets
     * mSubVideoCount.
     */
    private long getTotalDuration(){
        if (mVideoData == null){
            return 0;
        }
        if (mVideoData.mSubVideoData == null || mVideoData.mSubVideoData.size() == 0){
            return 0;
        }

        for(int i = 0; i < mVideoData.mSubVideoData.size(); i++){
            mDuration += mVideoData.mSubVideoData.get(i).duration;

        }
        mSubVideoCount = mVideoData.mSubVideoData.size();
        mDuration = mDuration * 1000;
        return mDuration;
    }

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

    /**
     * Checks the url and player, loads the saved position for a valid video id into
     * mTargetPreProgress to be applied on the first frame, then starts playback. Only a return of
     * 0 sets mVideoPlay; -2 and other nonzero codes go to reportError, which also stops the
     * player.
     */
    protected void startPlay(String url){

        if (!checkPlayUrl(url)) {
            String errorMsg = "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!";
            reportError(errorMsg);
            return;
        }

        if (mLivePlayer == null || mPlayerView == null) {
            String errorMsg = "播放器状态错误";
            reportError(errorMsg);
            return;
        }

        if(mVideoData != null && mVideoData.tencentVideoId != IVideo.VideoData.INVALID_VIDEO_ID){
            mTargetPreProgress = VideoProgressHelper.getProgress(mContext, mVideoData.tencentVideoId);
        }
        disableFlvHardwareAcceleration();

        mHookInfo.playUrl = url;

        int ret = mLivePlayer.startPlay(url, mPlayType);
        setMuteState();
        if (mPlayerView.getBeautySurfaceView() != null) {
            mPlayerView.getBeautySurfaceView().setVisibility(View.GONE);
        }
        if (ret == -2) {
            String errorMsg = "播放地址不合法，状态码" + ret + "!";
            reportError(errorMsg);
        } else if (ret != 0) {
            String errorMsg = "播放失败";
            reportError(errorMsg);
        } else {
            mVideoPlay = true;
        }
    }

    /**
     * Records the failure for the hook only; reportError adds onError and stop.
     */
    private void justReportError(String errorMsg){
        Log.e(TAG, errorMsg);
        mHookInfo.errorCode = errorMsg;
        mHookInfo.errorDomain = ERROR_DOMAIN;
        doHook(VideoPlayerHook.Status.onFailed);
    }

    private void reportError(String errorMsg) {
        justReportError(errorMsg);
        onError(errorMsg);
        stop();
    }

    @Override
    public void play() {
        // A started and paused video resumes; a video not started plays clip 0 or waits for the
        // fetch. A call while already playing and not paused only sends the prepare hook.
        super.play();

        if(mVideoPlay) {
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
            }
        }
        else
        {
            startPlayFirstVideo();
        }

        doHook(VideoPlayerHook.Status.onPrepareStart);
    }

    private void startPlayFirstVideo() {
        // While the clip fetch is pending the request is only recorded; the fetch callback in
        // setVideoData calls this again.
        if(mStartToGetVideoInfo){
            mHasStartPlay = true;
        }else{
            mHasStartPlay = false;
            String playUrl = "null";
            if (mVideoData != null && mVideoData.mSubVideoData != null && mVideoData.mSubVideoData.size() > 0) {
                if(mVideoData.mSubVideoData.get(0).playSet != null) {
                    if(mVideoData.mSubVideoData.get(0).playSet.size() > mPlayUrlPosition && mVideoData.mSubVideoData.get(0).playSet.get(mPlayUrlPosition) != null) {
                        playUrl = mVideoData.mSubVideoData.get(0).playSet.get(mPlayUrlPosition).url;
                    }
                }
            }
            mCurrentSubVideoSequence = 0;
            startPlay(playUrl);
        }
    }

    @Override
    public void pause() {
        super.pause();

        // Acts only when started and not already paused, so repeated calls send one onPause.
        if(mVideoPlay) {
            if (!mVideoPause) {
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
    }

    @Override
    public void seekTo(long progress) {
        // The split state becomes mPreSubVideoInfo so progress events add the right offset. In the
        // same clip the seek runs at once; in another clip the player restarts on that clip's url
        // and the in-clip seek waits for the begin event. Negative progress yields null: no seek,
        // but onSeekStart is still sent.
        super.seekTo(progress);
        SeekState seekState = getVideoSequenceToPlay(progress);
        mPreSubVideoInfo = seekState;
        if(seekState !=  null) {
            mStartSeek = true;
            if (seekState.videoSequence != mCurrentSubVideoSequence) {
                String startVideoUrl = mVideoData.mSubVideoData.get(seekState.videoSequence).playSet.get(mPlayUrlPosition).url;
                mIsWaitingForSeekStart = true;
                startPlay(startVideoUrl);
            } else {
                innerSeekTo();
            }
            // Cleared after startPlay so the restored saved position does not override the
            // requested one.
            mTargetPreProgress = 0L;
            commitProgress(progress);
        }
        mVideoListener.onEvent(IVideo.Event.onSeekStart);
    }

    /**
     * The player seeks in seconds; an offset of 15000 ms becomes 15.
     */
    private void innerSeekTo(){
        mCurrentSubVideoSequence = mPreSubVideoInfo.videoSequence;
        mLivePlayer.seek((int)mPreSubVideoInfo.seekProgress / 1000);
    }

    /**
     * Only previousProgress is filled: for index 2 with clips of 10 and 20 s it is 30000 ms.
     */
    private SeekState getPreDuration(int index){
        long progress = 0;
        for(int i = 0; i < index; i++){
            long duration = mVideoData.mSubVideoData.get(i).duration;
            progress += duration;
        }
        SeekState seekState = new SeekState();
        seekState.previousProgress = (int)(progress * 1000);
        return seekState;
    }

    /**
     * Maps a timeline position to a clip by subtracting each clip's duration in turn. With
     * durations 10 and 20 s and progress 25000 ms, clip 0 leaves 15000, so clip 1 is chosen with
     * seekProgress 15000 and previousProgress 10000. A position exactly at a clip's end stays in
     * that clip. A position past the last clip ends the loop without a match, leaving
     * videoSequence and seekProgress at 0 while previousProgress holds the full sum.
     */
    private SeekState getVideoSequenceToPlay(long progress){
        if (progress < 0) {
            return null;
        }
        SeekState seekState = new SeekState();
        int videoSize = mVideoData.mSubVideoData.size();
        for(int i = 0; i < videoSize; i++){
            long duration = mVideoData.mSubVideoData.get(i).duration * 1000L;
            long remaining = progress - duration;
            if(remaining <= 0){
                seekState.videoSequence = i;
                seekState.seekProgress = progress;
                break;
            }else{
                seekState.previousProgress += duration;
            }
            progress -= duration;
        }
        return seekState;
    }

    @Override
    public void stop() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        mVideoPlay = false;
        mVideoPause = false;
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlay && !mVideoPause;
    }

    @Override
    public int getVideoWidth() {
        if(mVideoData.mSubVideoData.get(mCurrentSubVideoSequence).playSet.get(mPlayUrlPosition).width > 0)  {
            return mVideoData.mSubVideoData.get(mCurrentSubVideoSequence).playSet.get(mPlayUrlPosition).width;
        }
        return mWidth == 0 ? 1: mWidth;
    }

    @Override
    public int getVideoHeight() {
        if(mVideoData.mSubVideoData.get(mCurrentSubVideoSequence).playSet.get(mPlayUrlPosition).height > 0)  {
            return mVideoData.mSubVideoData.get(mCurrentSubVideoSequence).playSet.get(mPlayUrlPosition).height;
        }
        return mHeight == 0 ? 1: mHeight;
    }
}

/*
 * Drives an IjkMediaPlayer for a stream URL and reports its progress to a StreamingPlayerCallback
 * as numeric status codes. Attaching a surface view starts playback. The attach registers the
 * surface callback and runs initPlayer, which configures the player, installs the listeners and
 * calls prepareAsync. The prepared listener then starts playback through playInternal. Play,
 * pause, resume and seek all check currentStatus, so calls made before preparation finishes are
 * ignored. release and forceStop end the session by nulling mPlayer, after which attaches do
 * nothing.
 */
package com.eldanex.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.letv.player.AbstractStreamingPlayer;
import com.letv.player.BaseSurfaceView;
import com.letv.player.StreamingPlayerCallback;
import com.brivazo.hotpatch.BreakPreverified;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class BjnStreamingPlayer extends AbstractStreamingPlayer {
    private static final String TAG = "BjnStreamingPlayer";
    private volatile String url;
    SurfaceHolder holder;
    private SurfaceView surfaceView;
    IjkMediaPlayer mPlayer;
    protected int mWidth;
    protected int mHeight;
    protected int currentBufferPercent;
    /**
     * Set by stop and forceStop and never cleared; release and forceStop use it to avoid stopping
     * the native player a second time.
     */
    private boolean isStop = false;
    /**
     * True once initPlayer has run for the current surface; attach only prepares while it is
     * false, and onPrepared and flagReset clear it.
     */
    boolean isSurfaceInit = false;

    /**
     * 播放器状态，取值见下方status_*常量，首次为-1
     */
    int currentStatus = -1;

    /**
     * Decoder and audio output choices read only by initPlayer, so changes apply from the next
     * preparation.
     */
    private boolean IS_MEDIA_CODEC = false;
    private boolean IS_MEDIA_CODEC_AUTO_ROTATE = false;
    private boolean IS_OPEN_SLES = false;

    /**
     * The values are ordered so that currentStatus >= status_init accepts exactly init, playing
     * and pause; error, stop and finish are all lower and block play, pause and seek.
     */
    private static final int status_none = -1;
    private static final int status_error = 1;
    private static final int status_finish = 13;

    /**播放状态准备*/
    private  static final int status_prepare = 0;
    /**准备完成状态*/
    private static final int status_init = 20;
    /**播放中*/
    private static final int status_playing = 21;
    /**start之后的暂停状态*/
    private static final int status_pause = 22;

    private static final int status_stop = 11;
    private static final int status_stop_by_view_ondestroy = 12;
 
    /**
     * Receives every status code; each send is guarded because it stays null until
     * setStreamingPlayerCallBack runs.
     */
    StreamingPlayerCallback callback;

    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // Playback only starts when the holder's surface is still valid; otherwise
            // isSurfaceInit is cleared so a later attach prepares the player again.
            if (holder != null && holder.getSurface().isValid()) {
                if (callback != null) {
                    callback.videoStatus(3, 0, 0);
                }
                if (callback != null) {
                    callback.videoStatus(5, 0, 0);
                }
                // Status must reach status_init before playInternal, because play() starts the
                // player only at status_init or above; codes 3 and 5 go out first.
                currentStatus = status_init;
                playInternal();
            } else {
                isSurfaceInit = false;
                Log.e(TAG, "[bjnPlayer][onPrepared] currentView is not valid");
            }
        }
    };
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            // Code 14 carries no dimensions; the values are kept in mWidth and mHeight, while
            // GetActualVideoWidth and GetActualVideoHeight query the player directly.
            mHeight = height;
            mWidth = width;
            if (callback != null) {
                callback.videoStatus(14, 0, 0);
            }
        }
    };
    IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        public void onCompletion(IMediaPlayer iMediaPlayer) {
            if (callback != null) {
                callback.videoStatus(18, 0, 0);
            }
            // status_finish (13) is below status_init, so after completion play, pause and seek
            // are refused until the player is prepared again.
            currentStatus = status_finish ;
        }
    };

    IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {

        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // The error counts as handled, and the status becomes status_error, only when a
            // callback is set; without one the listener returns false and leaves currentStatus
            // untouched.
            boolean handler = false;
            if (callback != null) {
                Log.e(TAG, "[bjnPlayer] player is error:" + what + ",extra:" + extra);
                callback.videoStatus(-1, 0, 0);
                currentStatus = status_error;
                handler = true;
            }
            return handler;
        }
    };

    IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // Holds the latest percent for GetBufferedPercent; flagReset sets it back to 0.
            currentBufferPercent = percent;
        }
    };

    IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Buffering start maps to code 2, first rendered frame to 10 and buffering end to 3;
            // every other info code is ignored but still reported as handled by returning true.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 重新开始缓冲视频
                    if (callback != null) {
                        callback.videoStatus(2, 0, 0);
                    }
                    
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.v(TAG, "[bjnPlayer] [onInfo] first render");
                    if (callback != null) {
                        callback.videoStatus(10, 0, 0);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲视频告一段落
                    if (callback != null) {
                        callback.videoStatus(3, 0, 0);
                    }
                    break;
            }
            return true;
        }
    };

    IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {

        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            if (callback != null) {
                callback.videoStatus(17, 0, 0);
            }
            // A seek made while paused keeps status_pause, so playerResume still sees the pause;
            // any other accepted seek marks the status as playing.
            if (currentStatus != status_pause) {
                currentStatus = status_playing;
            }
        }
    };

    /**
     * Only url and the three decoder and audio flags are kept; the other arguments are never read.
     */
    public BjnStreamingPlayer(String url, int ignoredInt1, int ignoredInt2, int ignoredInt3, int ignoredInt4,
            int ignoredInt5, int ignoredInt6, String ignoredText1, String ignoredText2, boolean mediaCodec,
            boolean openSles, boolean mediaCodecAutoRotate) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverifiedClass = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.url = url;
        IS_MEDIA_CODEC = mediaCodec;
        IS_MEDIA_CODEC_AUTO_ROTATE = mediaCodecAutoRotate;
        IS_OPEN_SLES = openSles;
        currentStatus = status_none;
        // The player is created up front because both attachSurfaceView overloads do nothing while
        // mPlayer is null. Since getIjkMediaPlayer is called from the constructor, an override
        // runs before the subclass's own field initialisers.
        mPlayer = getIjkMediaPlayer();
    }

    /**
     * Clears the per-session flags so the next attach runs initPlayer again; isStop and mPlayer
     * are left as they are.
     */
    final void flagReset() {
        isSurfaceInit = false;
        currentStatus = status_none;
        currentBufferPercent = 0;
    }

    private void initPlayer() {
        Log.i(TAG, "[bjnPlayer] [initPlayer]");
        if (mPlayer == null) {
            mPlayer = getIjkMediaPlayer();
        }
        // reset returns a reused player to its idle state before options, listeners and the data
        // source are set again.
        mPlayer.reset();
        try {
            if (IS_MEDIA_CODEC) {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                if (IS_MEDIA_CODEC_AUTO_ROTATE) {
                    mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                } else {
                    mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                }
            } else {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            }

            if (IS_OPEN_SLES) {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
            } else {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            }

            // android SDL_FCC_RV32 = 842225234;
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);

            // Automatic start is off so that playback begins only from onPrepared, after the
            // surface check and the status update.
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared",  0);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(mPreparedListener);
            mPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mPlayer.setOnCompletionListener(mCompletionListener);
            mPlayer.setOnErrorListener(mErrorListener);
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mPlayer.setOnInfoListener(mInfoListener);
            mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);

            mPlayer.setDataSource(url);
            // Uses the holder from the latest attach; surfaceCreated rebinds a recreated surface
            // later.
            mPlayer.setDisplay(holder);
            mPlayer.setScreenOnWhilePlaying(true);
            mPlayer.prepareAsync();
            // Set only after prepareAsync returns; if any step above throws, code -1 is sent and
            // currentStatus keeps its earlier value.
            currentStatus = status_prepare;
        } catch (Exception ioe) {
          
            if (callback != null) {
                callback.videoStatus(-1, 0, 0);
            }
        }
    }

    @Override
    public boolean play() {
        // Starts only in status init, playing or pause; in any other state the call changes
        // nothing.
        if (mPlayer!= null && currentStatus >= status_init) {
            mPlayer.start();
            currentStatus = status_playing;
        }

        return false;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer == null ? false : mPlayer.isPlaying();
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            // Marks the stop so release does not stop the native player again.
            isStop = true;
            currentStatus = status_stop;
        }
    }

    @Override
    public void forceStop() {
        if (mPlayer != null) {
            // The player is detached on the calling thread; its stop and release run off that
            // thread, and code 19 is sent from onPostExecute after they finish. flagReset runs
            // last, so the final status is status_none (-1), not status_stop.
            final IjkMediaPlayer player = mPlayer;
            // isStop is read before it is set, so the background task stops the player only if
            // stop() had not already done so. Clearing mPlayer first makes every other method
            // treat the player as gone while release is still running.
            final boolean stopped = isStop;
            isStop = true;
            mPlayer = null;
            currentStatus = status_stop;
            flagReset();
            new AsyncTask<Void, Void, Void>() {

                protected Void doInBackground(Void... params) {
                    if (!stopped) {
                        player.stop();
                    }
                    player.release();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (callback != null) {
                        callback.videoStatus(19, 0, 0);
                    }
                }

            }.execute();
        }
    }

    final void release() {
        // Stops first unless stop or forceStop already ran, then clears flags and frees the native
        // player; after forceStop mPlayer is already null, so only the flags are reset.
        if (!isStop) {
            stop();
        }
        flagReset();
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        Log.v(TAG, "[bjnPlayer][release] release ok!");
    }

    @Override
    public void playerResume() {
        Log.v(TAG, "[bjnPlayer] [playerResume] player resume,currentStatus:" + currentStatus);
        // Only a paused player is resumed; playInternal then starts it and sends code 8.
        if (mPlayer != null && currentStatus == status_pause) {
            Log.v(TAG, "[bjnPlayer] [playerResume] player resume,normal start");
            playInternal();
        }

    }

    /**
     * 可由子类复写
     * 获取ijkplayer
     */
    public IjkMediaPlayer getIjkMediaPlayer(){
        return new IjkMediaPlayer();
    }

    @Override
    public void playerPause() {

        if (mPlayer != null && currentStatus >= status_init) {
            // Status changes before the native pause so onSeekComplete and playerResume see
            // status_pause; code 15 is sent afterwards.
            currentStatus = status_pause;
            mPlayer.pause();
            if (callback != null) {
                callback.videoStatus(15, 0, 0);
            }
        }

    }

    @Override
    public void playerSeekToPosition(float pos) {
        if (mPlayer != null && currentStatus >= status_init) {
            // pos is in seconds and seekTo takes milliseconds, so 12.5 becomes 12500.
            mPlayer.seekTo((long) (pos * 1000));
        } else {
            Log.w(TAG, "不要在播放器没有创建以前或者没有正常播放以前seek");
        }
    }

    @Override
    public float playerGetCurrentPosition() {
        // The millisecond position is cast to int and then integer-divided, so whole seconds come
        // back: 65432 ms gives 65.
        return mPlayer == null ? 0 : (int) mPlayer.getCurrentPosition() / 1000;
    }

    @Override
    public long playerGetTotalDuration() {
        // Same conversion as the position: a duration of 125999 ms reports 125 seconds.
        return mPlayer == null ? 0 : (int) mPlayer.getDuration() / 1000;
    }

    @Override
    public void attachSurfaceView(SurfaceView view) {
        if (mPlayer != null) {
            Log.i(TAG, "[bjnPlayer] [attachSurfaceView] view:" + view + "isSurfaceInit:" + isSurfaceInit);
            holder = view.getHolder();
            surfaceView = view;
            if (true){
                // Removing before adding keeps the callback registered only once when the same
                // holder is attached repeatedly.
                holder.removeCallback(surfaceCallback);
                holder.addCallback(surfaceCallback);
            }

            // The first attach prepares the player and sends code 1, even when initPlayer has just
            // sent -1 for a failure. An attach while isSurfaceInit is true only clears the flag,
            // so the following attach prepares again.
            if (holder != null && !isSurfaceInit) {
                isSurfaceInit = true;
                initPlayer();
                if (callback != null) {
                    callback.videoStatus(1, 0, 0);
                }
            } else {
                isSurfaceInit = false;
                Log.w(TAG, "[bjnPlayer][attachSurfaceView] surface is no valid!");
            }
        }

    }

    @Override
    public void attachSurfaceView(BaseSurfaceView view) {
        if (mPlayer != null) {
            Log.i(TAG, "[bjnPlayer] [attachSurfaceView] view:" + view + "isSurfaceInit:" + isSurfaceInit);
            // Same flow as the SurfaceView overload, except that the holder comes from
            // reGetSurfaceView while surfaceView comes from getSurfaceView.
            holder = view.reGetSurfaceView().getHolder();
            surfaceView = view.getSurfaceView();
            if (true){
                holder.removeCallback(surfaceCallback);
                holder.addCallback(surfaceCallback);
            }

            if (holder != null && !isSurfaceInit) {
                isSurfaceInit = true;
                initPlayer();
                if (callback != null) {
                    callback.videoStatus(1, 0, 0);
                }
            } else {
                isSurfaceInit = false;
                Log.w(TAG, "[bjnPlayer][attachSurfaceView] surface is no valid!");
            }
        }

    }

    public void setVolume(float leftVolume, float rightVolume){
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
            Log.e(TAG, "setVolume:" + leftVolume+","+rightVolume);
        }
    }

    @Override
    public void detachView() {

    }

    @Override
    public void setViewSize(int w, int h) {

    }

    @Override
    public void enableVideoChannel(boolean enable) {

    }

    @Override
    public void enableAudioChannel(boolean on) {
        Log.e(TAG, "enableAudioChannel:"+on);
        // Only turning audio on changes anything, by restoring full volume on both channels; false
        // leaves the volume unchanged.
        if (on && mPlayer != null){
            mPlayer.setVolume(1.0f, 1.0f);
        }
    }

    @Override
    public int GetBufferedPercent() {
        // Without a player this returns 0, even if a stale percent is still stored.
        return mPlayer == null ? 0 : currentBufferPercent;
    }

    @Override
    public float GetActualVideoWidth() {
        return mPlayer == null ? 0 : mPlayer.getVideoWidth();
    }

    @Override
    public float GetActualVideoHeight() {
        return mPlayer == null ? 0 : mPlayer.getVideoHeight();
    }

    /**
     * 播放 专属所有自动播放的接口均调用此接口
     */
    final void playInternal(){
        // Callers reach here only in status init (onPrepared) or pause (playerResume), so play()
        // starts the player; the status is then set to playing and code 8 is sent.
        play();
        currentStatus = status_playing;
        if (callback != null) {
            callback.videoStatus(8, 0, 0);
        }
    }

    private void resumeInternal(){
        if (!isSurfaceInit) {
            if (currentStatus != status_prepare) {
                   isSurfaceInit = true;
                   initPlayer();
            }
         }
        }
    @Override
    public void setStreamingPlayerCallBack(StreamingPlayerCallback callBack) {
        this.callback = callBack;
    }

    /**
     * Forwards surface events to mSurfaceCallback when one is set; only surfaceCreated also acts
     * on the player.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceDestroyed();
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceCreated();
            }

            // The new holder replaces the stored one and is bound to the player when its surface
            // is valid, so the player draws to a surface recreated after destruction.
            BjnStreamingPlayer.this.holder = holder;
            if (mPlayer != null && holder != null && holder.getSurface().isValid()) {
                mPlayer.setDisplay(holder);
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceChanged();
            }
        }
    };

}

/*
 * Provides the shared base for players built on the Tencent TXLivePlayer. The constructor pulls
 * the application context, hook info and callback proxy out of the IContext and stamps the hook
 * info with a new random session id. It then creates the player, a TXCloudVideoView and a
 * DurationHelper, and finishes with initPlayer, which binds the view and applies the stored
 * decode, rotation, render-mode and cache settings. Subclasses supply startPlay, initLocalParam,
 * isPlaying and stop. The base keeps render mode, mute, hardware decode and cache strategy in
 * fields, and pushes them to the player whenever it is not null. play and pause bracket the
 * duration measurement that destroy and assignHookInfoDuration write into the hook info, and
 * doHook publishes a snapshot of that info.
 */
package com.brivazo.videoplayer.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.VideoCallbackProxy;
import com.brivazo.videoplayer.util.BrightnessManager;
import com.brivazo.videoplayer.util.DurationHelper;
import com.brivazo.videoplayer.util.VideoLog;
import com.brivazo.videoplayer.util.VolumeManager;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.UUID;

public abstract class TencentVideoBase implements IVideo {
    private static final String TAG = TencentSingleVideo.class.getSimpleName();
    protected long mDuration;
    /**
     * Set by seekTo in this class and returned unchanged by getCurTime.
     */
    protected long mCurrentPosition;
    protected TXCloudVideoView mPlayerView;
    protected IVideoStateListener mVideoListener;
    //是否已获取视频尺寸
    protected boolean mHasGetVideoSize = false;
    //视频高度
    protected int mHeight;
    //视频宽度
    protected int mWidth;
    //当前播放进度
    protected float mProgress;
    protected Context mContext;
    /**
     * Starts at 0, which matches none of the CACHE_STRATEGY values, so the first setCacheStrategy
     * call with 1, 2 or 3 always takes effect.
     */
    protected int mCacheStrategy;
    protected final static int CACHE_STRATEGY_FAST = 1;    //极速
    protected final static int CACHE_STRATEGY_SMOOTH = 2;  //流畅
    protected final static int CACHE_STRATEGY_AUTO = 3;    //自适应
    /**
     * setCacheStrategy hands these to TXLivePlayConfig. FAST uses 1 as both the lower and upper
     * auto bound, SMOOTH fixes the cache at 5, and AUTO lets the player move between 5 and 10.
     */
    protected final static int CACHE_TIME_FAST = 1;        //极速缓存
    protected final static int CACHE_TIME_SMOOTH = 5;      //流畅缓存
    protected final static int CACHE_TIME_AUTO_MAX = 10;   //自适应模式的最大缓存
    protected final static int CACHE_TIME_AUTO_MIN = 5;    //自适应模式的最小缓存
    //播放类型:点播/直播
    protected int mPlayType;
    private DurationHelper mDurationHelper = null;
    //video data
    protected VideoData mVideoData;
    protected final VideoCallbackProxy mCallbackProxy;
    protected TXLivePlayer mLivePlayer = null;
    protected TXLivePlayConfig mPlayConfig;
    //handle configs
    protected boolean mHWDecode = false;
    /**
     * Reset to onInit by play().
     */
    protected IVideo.Event mCurrentPlayStatus = IVideo.Event.onInit;
    protected boolean mIsMute = false;
    //video hook info
    protected final VideoPlayerHook.HookInfo mHookInfo;

    protected static final String KEY_HOOK_INFO = "BaseVideo_hookInfo";
    protected static final String KEY_LAST_POSITION = "BaseVideo_lastPosition";
    //error domain
    protected static final String ERROR_DOMAIN = TencentVideoBase.class.getSimpleName();
    protected int mCurrentRenderMode;
    protected int mCurrentRenderRotation;
    //the end
    protected static final int THE_END = -1;
    protected int mPlayUrlPosition;

    /**
     * Field initializers run before this body, so mHWDecode starts false and mIsMute starts false.
     * The player, view and config must exist before initPlayer, which is why it is the last call.
     * An overriding initPlayer in a subclass runs before that subclass's own field initializers.
     */
    public TencentVideoBase(final IContext context) {
        mContext = context.getApplicationContext();
        mCurrentRenderMode = com.tencent.rtmp.TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        mCurrentRenderRotation = com.tencent.rtmp.TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        mHookInfo = context.getHookInfo();
        mCallbackProxy = context.getCallbackProxy();
        // Overwrites the session id on the hook-info object the context returned, so each new
        // player starts a new session on it.
        mHookInfo.sessionId = UUID.randomUUID().toString();
        mPlayConfig = new TXLivePlayConfig();
        //common init
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(mContext);
        }
        // log the rtmp sdk version
        int[] ver = TXRtmpApi.getSDKVersion();
        // Logs only when the SDK returns at least three numbers, and prints the first three as a
        // dotted version.
        if (ver != null && ver.length >= 3) {
            Log.e(TAG, String.format("rtmp sdk version:%d.%d.%d ", ver[0], ver[1], ver[2]));
        }
        mPlayerView = new TXCloudVideoView(mContext);
        TXLiveBase.setLogLevel(2);
        mDurationHelper = new DurationHelper();
        initPlayer();
    }

    protected abstract void startPlay();

    protected abstract void initLocalParam();

    /**
     * Pushes the current field values onto the player. Called from the constructor, it applies
     * false, portrait, adjust-resolution and the fresh config unless a subclass has changed them.
     * An exception from enableHardwareDecode is printed and swallowed so rotation, mode and config
     * are still set.
     */
    protected void initPlayer(){
        mLivePlayer.setPlayerView(mPlayerView);
        try {
            mLivePlayer.enableHardwareDecode(mHWDecode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
    }

    public enum PlayErrorCode{
        //mwp error
        MWP_ERROR,
        TENCENT_ERROR
    }


    protected boolean checkPlayUrl(String playUrl){
        boolean bCheck = false;
        if (!TextUtils.isEmpty(playUrl)) {
            if ((playUrl.startsWith("http://"))||(playUrl.startsWith("https://"))){
                if (playUrl.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                } else if (playUrl.contains(".m3u8")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                } else if (playUrl.toLowerCase().contains(".mp4")){
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                } else {                                             
                    Log.e(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                    return bCheck;
                }
                bCheck = true;
            } else if (playUrl.startsWith("rtmp://")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                bCheck = true;
            } else {
                Log.e(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
            }
        }
        return bCheck;
    }



    @Override
    public VideoData getVideoData() {
        return mVideoData;
    }

    @Override
    public View getView() {
        return mPlayerView;
    }

    /**
     * 开始加载，播放
     */
    @Override
    public void play() {
        // Nothing here starts the player. It only resets the status and opens a duration interval
        // that pause() closes.
        mCurrentPlayStatus = Event.onInit;
        if (mDurationHelper != null) {
            mDurationHelper.startRecordDuration();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause(){
        if (mDurationHelper != null) {
            mDurationHelper.endRecordDuration();
        }
    }

    @Override
    public abstract boolean isPlaying();

    @Override
    public void wifiAutoPlay() {
    }

    /**
     * 获取是否当前设定为自动播放
     * @return 始终为false
     */
    @Override
    public boolean isWifiAutoPlay() {
        return false;
    }

    /**
     * 跳转到指定时间
     *
     * @param time 目标时间
     */
    @Override
    public void seekTo(long time) {
        // Only records the position for getCurTime. This base version does not move the player.
        mCurrentPosition = time;
    }

    /**
     * 设置消息监听器
     *
     * @param listener 侦听消息
     */
    @Override
    public void setVideoListener(IVideoStateListener listener) {
        mVideoListener = listener;
    }

    @Override
    public void setVolume(float volume){
        // Volume goes through the shared VolumeManager instance, not mLivePlayer, so it does not
        // change mIsMute.
        VolumeManager.getInstance(mContext).setVolume(volume);
    }

    @Override
    public float getVolume(){
        return VolumeManager.getInstance(mContext).getVolume();
    }

    @Override   
    public void setBrightness(float value){
        BrightnessManager.getInstance(mContext).setBrightness(value);
    }

    @Override
    public float getBrightness() {
        return BrightnessManager.getInstance(mContext).getBrightness();
    }

    @Override
    public void setFullScreenMode() {
        // The mode is saved first so it is kept even when the player is null, which is the case
        // after destroy.
        mCurrentRenderMode = com.tencent.rtmp.TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
        if (mLivePlayer != null) {
            mLivePlayer.setRenderMode(mCurrentRenderMode);
        }
    }

    @Override
    public void setAdjustResolution() {
        mCurrentRenderMode = com.tencent.rtmp.TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        if (mLivePlayer != null) {
            mLivePlayer.setRenderMode(mCurrentRenderMode);
        }
    }

    @Override
    public void enableHardwareRender(boolean enable) {
        // Does nothing if the value is unchanged. If the SDK call throws, the exception is printed
        // and mHWDecode still holds the new value.
        if (mHWDecode != enable) {
            mHWDecode = enable;

            try {
                mLivePlayer.enableHardwareDecode(mHWDecode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the elapsed recorded time into the hook info so a following doHook reports it.
     */
    protected void assignHookInfoDuration() {
        if (mHookInfo != null && mDurationHelper != null) {
            mHookInfo.sessionDuration = mDurationHelper.getDuration();
        }
    }

     /**
      * 销毁播放器占用的所有内存资源
      */
    @Override
    public void destroy() {
        // The listener is cleared before stopPlay so no player callbacks arrive during teardown.
        // The player is then nulled so later setters skip it. A second destroy call skips this
        // block but still updates sessionDuration and fires onDestroy again.
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            mLivePlayer.setPlayerView(null);
            mLivePlayer = null;
        }
        try {
            if (mPlayerView != null) mPlayerView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDurationHelper != null) {
            mHookInfo.sessionDuration = mDurationHelper.getDuration();
        }

        if (mVideoListener != null) {
            mVideoListener.onEvent(Event.onDestroy);
        }
    }

    /**
     * 停止播放器的播放状态
     */
    @Override
    public abstract void stop();

    @Override
    public void setRetain(boolean retain) {
    }

    @Override
    public long getCurTime() {
        return mCurrentPosition;
    }

    protected void doHook(VideoPlayerHook.Status status) {
        // Publishes a serialized copy so receivers get a snapshot that later changes to mHookInfo
        // do not reach. If the copy fails, the hook is skipped and only a log line is written.
        VideoPlayerHook.HookInfo outInfo = mHookInfo.copy();
        if (outInfo == null) {
            VideoLog.e("HookInfo copy failure");
        } else {
            mCallbackProxy.setCustomParams(outInfo);
            VideoPlayerHook.hook(status, outInfo);
        }

    }

    @Override
    public long getTotalTime() {
        return mDuration;
    }

    protected String getNetStatusString(Bundle status) {
        // Builds a four-line text table with left-aligned columns 14, 14 and 12 wide, followed by
        // a last line holding only the server address. Speed and bitrates get a "Kbps" suffix, and
        // the QUE and DRP cells pair two counters joined by "|".
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:"+status.getString(com.tencent.rtmp.TXLiveConstants.NET_STATUS_CPU_USAGE),
                "RES:"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_VIDEO_WIDTH)+"*"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_VIDEO_HEIGHT),
                "SPD:"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_NET_SPEED)+"Kbps",
                "JIT:"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_NET_JITTER),
                "FPS:"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_VIDEO_FPS),
                "ARA:"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_AUDIO_BITRATE)+"Kbps",
                "QUE:"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_CODEC_CACHE)+"|"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_CACHE_SIZE),
                "DRP:"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_CODEC_DROP_CNT)+"|"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_DROP_SIZE),
                "VRA:"+status.getInt(com.tencent.rtmp.TXLiveConstants.NET_STATUS_VIDEO_BITRATE)+"Kbps",
                "SVR:"+status.getString(com.tencent.rtmp.TXLiveConstants.NET_STATUS_SERVER_IP)
        );
        return str;
    }

    protected void onError(String errorMessage) {
        // destroy runs first, so the listener sees onDestroy before onError with the message.
        destroy();
        if (mVideoListener != null) {
            mVideoListener.onEvent(IVideo.Event.onError, errorMessage);
        }
    }

    @Override
    public void setLandscapeMode() {
        // Unlike setFullScreenMode, this does not store the rotation in mCurrentRenderRotation, so
        // initPlayer would not apply it again.
        if (mLivePlayer != null) {
           mLivePlayer.setRenderRotation(com.tencent.rtmp.TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
        }
    }

    @Override
    public void setPortraitMode() {
        if (mLivePlayer != null) {
            mLivePlayer.setRenderRotation(com.tencent.rtmp.TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        }
    }

    /**
     * 按当前静音标记设置播放器静音状态
     */
    protected void setMuteState() {
        // Reapplies the stored flag, letting subclasses restore the mute state after re-creating
        // or restarting playback.
        if (mLivePlayer != null) {
            mLivePlayer.setMute(mIsMute);
        }
    }

    /**
     * 允许播放器内部开启静音
     */
    @Override
    public void enableMute() {
        // The flag is stored even when the player is null, so setMuteState can apply it later.
        mIsMute = true;
        if (mLivePlayer != null) {
            mLivePlayer.setMute(mIsMute);
        }
    }

    /**
     * 关闭播放器内部静音
     */
    @Override
    public void disableMute() {
        mIsMute = false;
        if (mLivePlayer != null) {
            mLivePlayer.setMute(mIsMute);
        }
    }

    /**
     * Any new value is stored, but values other than 1, 2 or 3 change no config. The config is
     * pushed only when a player exists; otherwise it stays in mPlayConfig for initPlayer or a
     * later setConfig.
     */
    public void setCacheStrategy(int nCacheStrategy) {
        if (mCacheStrategy != nCacheStrategy) {
            mCacheStrategy = nCacheStrategy;
            switch (mCacheStrategy) {
                case CACHE_STRATEGY_FAST:
                    //极速
                    mPlayConfig.setAutoAdjustCacheTime(true);
                    mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                    if (mLivePlayer != null) {
                        mLivePlayer.setConfig(mPlayConfig);
                    }
                    break;
                case CACHE_STRATEGY_SMOOTH:
                    //流畅
                    mPlayConfig.setAutoAdjustCacheTime(false);
                    mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                    if (mLivePlayer != null) {
                        mLivePlayer.setConfig(mPlayConfig);
                    }
                    break;
                case CACHE_STRATEGY_AUTO:
                    //自动
                    mPlayConfig.setAutoAdjustCacheTime(true);
                    mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
                    mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
                    if (mLivePlayer != null) {
                        mLivePlayer.setConfig(mPlayConfig);
                    }
                    break;
            }
        }
    }


    protected void disableFlvHardwareAcceleration(){
        if (mLivePlayer==null) {
            return;
        }
        // Depends on checkPlayUrl having set mPlayType. It leaves mHWDecode unchanged, so the
        // stored flag can differ from what the player is using.
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV) {
            mLivePlayer.enableHardwareDecode(false);
        }
    }

}

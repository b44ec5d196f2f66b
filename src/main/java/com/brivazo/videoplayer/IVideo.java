package com.brivazo.videoplayer;

import android.view.View;

import com.brivazo.videoplayer.data.SubVideoData;

import java.util.List;

/**
 * A video player: plays the {@link VideoData} it is given in the view it hands out and tells its
 * {@link IVideoStateListener} what happens, as {@link Event}s.
 */
public interface IVideo {

    /** What a player reports to its listener. */
    enum Event {
        onInit,
        onPrepareStart,
        onPrepareComplete,
        onFirstRender,
        onBufferStart,
        onBufferEnd,
        onProgress,
        onPause,
        onResume,
        onSeekStart,
        onSeekComplete,
        onPauseSeekComplete,
        onComplete,
        onError,
        onDestroy,
        onNetworkDisconnected,
        onGetVideoSize,
        onGetCover
    }

    interface IVideoStateListener {
        void onEvent(Event event, Object... args);
    }

    /**
     * What to play: a local path, a live address, a server video id (or several), or the sub
     * videos with their play addresses; the older player's ids (uId, vId) and size; the cover and
     * title.
     */
    class VideoData {
        public static final long INVALID_VIDEO_ID = -1;

        public String path;
        public String cover;
        public String title;
        public String livePath;
        public String uId;
        public String vId;
        public int width;
        public int height;
        public long tencentVideoId = INVALID_VIDEO_ID;
        public long[] tencentVideoIdList;
        public List<SubVideoData> mSubVideoData;

        /** A local file. */
        public VideoData(String path, String cover) {
            this.path = path;
            this.cover = cover;
        }

        /** A server video by its id. */
        public VideoData(long videoId, String cover) {
            this.tencentVideoId = videoId;
            this.cover = cover;
        }

        /** A video of the older player, by its user and video ids. */
        public VideoData(String uId, String vId, String cover) {
            this.uId = uId;
            this.vId = vId;
            this.cover = cover;
        }
    }

    void setVideoData(VideoData videoData);

    VideoData getVideoData();

    View getView();

    void play();

    void pause();

    void stop();

    void destroy();

    void seekTo(long time);

    boolean isPlaying();

    long getCurTime();

    long getTotalTime();

    int getVideoWidth();

    int getVideoHeight();

    void setVolume(float volume);

    float getVolume();

    void setBrightness(float brightness);

    float getBrightness();

    void enableMute();

    void disableMute();

    void setFullScreenMode();

    void setAdjustResolution();

    void setLandscapeMode();

    void setPortraitMode();

    void enableHardwareRender(boolean enable);

    void setRetain(boolean retain);

    void setVideoListener(IVideoStateListener listener);

    void wifiAutoPlay();

    boolean isWifiAutoPlay();
}

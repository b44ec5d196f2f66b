package com.brivazo.videoplayer;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.brivazo.videoplayer.message.MessageManager;

/**
 * A view that shows a video. Two families of views implement it: the component-based
 * {@link VideoView}, which is itself the {@link IVideo} its components control, and the older
 * {@link MGJVideoView} with its own controls and the set-up methods below. Each family overrides
 * what it supports; every other call does nothing on it (and asks answer nothing).
 */
public interface IVideoView extends IVideo {

    /** Told when a video view's cover is clicked, it starts playing or it is destroyed. */
    interface OnVideoListener {
        void onPlayCallback(IVideoView videoView);

        void onPlay(IVideoView videoView);

        void onDestroy(IVideoView videoView);
    }

    /** Finds the file of a video this user published, if it is still on the phone. */
    interface LocalVideoFileGetter {
        LocalVideoData getLocalVideoFile(String videoId);
    }

    /** A video file on the phone and its cover. */
    class LocalVideoData {
        public String path;
        public String cover;

        public LocalVideoData(String path, String cover) {
            this.path = path;
            this.cover = cover;
        }
    }

    // the component-based view

    default void addComponent(IComponent... component) {
    }

    default void removeComponent(IComponent... component) {
    }

    default void enablePlayGesture() {
    }

    default void disablePlayGesture() {
    }

    default MessageManager getMessageManager() {
        return null;
    }

    default void enableComponent(boolean isEnable) {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void setVideoViewType(VideoViewType videoViewType) {
    }

    default void setVideoCallback(VideoCallback callback) {
    }

    @Override
    default void setVideoData(VideoData videoData) {
    }

    @Override
    default VideoData getVideoData() {
        return null;
    }

    @Override
    default View getView() {
        return null;
    }

    @Override
    default void play() {
    }

    @Override
    default void pause() {
    }

    @Override
    default void stop() {
    }

    @Override
    default void destroy() {
    }

    @Override
    default void seekTo(long time) {
    }

    @Override
    default boolean isPlaying() {
        return false;
    }

    @Override
    default long getCurTime() {
        return 0;
    }

    @Override
    default long getTotalTime() {
        return 0;
    }

    @Override
    default int getVideoWidth() {
        return 0;
    }

    @Override
    default int getVideoHeight() {
        return 0;
    }

    @Override
    default void setVolume(float volume) {
    }

    @Override
    default float getVolume() {
        return 0;
    }

    @Override
    default void setBrightness(float brightness) {
    }

    @Override
    default float getBrightness() {
        return 0;
    }

    @Override
    default void enableMute() {
    }

    @Override
    default void disableMute() {
    }

    @Override
    default void setFullScreenMode() {
    }

    @Override
    default void setAdjustResolution() {
    }

    @Override
    default void setLandscapeMode() {
    }

    @Override
    default void setPortraitMode() {
    }

    @Override
    default void enableHardwareRender(boolean enable) {
    }

    @Override
    default void setRetain(boolean retain) {
    }

    @Override
    default void setVideoListener(IVideoStateListener listener) {
    }

    @Override
    default void wifiAutoPlay() {
    }

    @Override
    default boolean isWifiAutoPlay() {
        return false;
    }

    // the older view

    default void setVideoData(String path, String cover) {
    }

    default void setVideoData(String uId, String vId, String cover) {
    }

    default void setVideoFlag(boolean isSelf, int type) {
    }

    default void pauseCurrentVideo() {
    }

    default void resumeCurrentVideo() {
    }

    default void destroyCurrentVideo() {
    }

    default void destroyVideo() {
    }

    default void setVideoUnable() {
    }

    default void setOnVideoListener(OnVideoListener videoListener) {
    }

    default void setLocalVideoFileGetter(LocalVideoFileGetter getter) {
    }

    default void setSeekBarProgressDrawable(Drawable drawable) {
    }

    default void setSeekBarThumb(Drawable drawable) {
    }

    default void setPlayDrawable(Drawable drawable) {
    }

    default void setFullScreenIconVisibility(int visibility) {
    }

    default void setShowProgressBar(boolean isShowProgress) {
    }
}

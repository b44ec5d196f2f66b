/*
 * Chooses and builds a player for a VideoData. An optional static VideoDataHandler may first
 * rewrite the data or reject it by returning null. The first matching field then picks LocalVideo,
 * TencentSingleVideo, TencentMultiVideo or TencentLiveVideo, and the chosen player receives the
 * possibly rewritten data.
 */
package com.brivazo.videoplayer.video;

import android.text.TextUtils;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;

public class VideoFactory {
    /**
     * One handler shared by every call. Null means the data is used as given.
     */
    private static VideoDataHandler mVideoDataHandler;

    public VideoFactory() {
    }

    public static void setVideoDataHandler(VideoDataHandler videoDataHandler) {
        mVideoDataHandler = videoDataHandler;
    }

    /**
     * 生成视频播放器
     */
    public static IVideo createVideoView(final IContext context, IVideo.VideoData videoData) {
        if (videoData == null) return null;
        IVideo video = null;
        //需要先经过处理再生成对应的播放器
        if (mVideoDataHandler != null) {
            videoData = mVideoDataHandler.doHandler(videoData);
            if (videoData == null) {
                return null;
            }
        }
        // Branch order sets priority: a non-empty path wins over all others. One sub-item gives a
        // single player and more than one gives a multi player; an empty sub list falls through to
        // the id checks. When nothing matches, null is returned.
        if (!TextUtils.isEmpty(videoData.path)) {
            video = new LocalVideo(context);
        } else if (videoData.mSubVideoData != null && videoData.mSubVideoData.size() == 1) {
            video = new TencentSingleVideo(context);
        } else if (videoData.mSubVideoData != null && videoData.mSubVideoData.size() > 1) {
            video = new TencentMultiVideo(context);
        } else if (videoData.tencentVideoId != IVideo.VideoData.INVALID_VIDEO_ID) {
            video = new TencentSingleVideo(context);
        } else if (videoData.tencentVideoIdList != null) {
            video = new TencentMultiVideo(context);
        } else if (!TextUtils.isEmpty(videoData.livePath)) {
            video = new TencentLiveVideo(context);
        }
        if (null != video) {
            video.setVideoData(videoData);
        }
        return video;
    }
}

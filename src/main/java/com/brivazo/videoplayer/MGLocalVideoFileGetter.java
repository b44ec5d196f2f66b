/*
 * Finds a published video's file and cover paths in preferences, under keys built from the video
 * id. It returns them only when the path names an existing regular file. Otherwise it deletes both
 * stored keys and returns null.
 */
package com.brivazo.videoplayer;

import com.ixronex.utils.MGPreferenceManager;

import java.io.File;

/**
 * get local video file that publish by user.
 */
public class MGLocalVideoFileGetter implements IVideoView.LocalVideoFileGetter{

    private static final String PUBLISH_VIDEO_PATH = "video_path_";
    private static final String PUBLISH_VIDEO_COVER_PATH = "video_cover_path_";

    @Override
    public IVideoView.LocalVideoData getLocalVideoFile(String videoId) {
        IVideoView.LocalVideoData data = null;
        // For id 42 the keys are video_path_42 and video_cover_path_42.
        String videoPathKey = PUBLISH_VIDEO_PATH + videoId;
        String videoCoverKey = PUBLISH_VIDEO_COVER_PATH + videoId;
        String videoPath = MGPreferenceManager.instance().getString(videoPathKey);
        String videoCover = MGPreferenceManager.instance().getString(videoCoverKey);
        File file = new File(videoPath);
        // A missing file or a directory counts as invalid, so the stale entries are removed and
        // later lookups for the id find nothing.
        boolean invalid = !file.exists() || !file.isFile();
        if(invalid) {
            MGPreferenceManager.instance().remove(videoPathKey);
            MGPreferenceManager.instance().remove(videoCoverKey);
        } else {
            data = new IVideoView.LocalVideoData(videoPath,videoCover);
        }
        return data;
    }

}

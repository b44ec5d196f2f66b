package com.brivazo.videoplayer.data;

import java.util.List;

/**
 * One video as mwp.media.queryVideo describes it: its state (2 = ready to play), length in
 * seconds, cover and the addresses it can be played from.
 */
public class SubVideoData {
    public int status;
    public long duration;
    public String cover;
    public List<PlaySet> playSet;

    /** One address of the video, with the picture size it plays at. */
    public static class PlaySet {
        public String url;
        public int width;
        public int height;
    }
}

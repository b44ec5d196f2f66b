/*
 * Holds the videoId of a created video behind a getter and setter.
 */
package com.brivazo.videoupload.Data;

public class CreateVideoData {

    private long videoId;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}

/*
 * Mutable holder of upload parameters for one video file, with public fields read and written
 * directly.
 */
package com.brivazo.videoupload.Data;

public class VideoData {

    public String fileType;

    public int isTranscode;

    public int isScreenshot;

    public int isWatermark;

    public int classId;

    public String tags;

    public String fileSHA1;

    public long fileSize;

    public String fileName;

    public int blockSize;

    public long offset;

    /**
     * The defaults are blockSize 5242880, offset 0, type "mp4", isTranscode 1 and the other two
     * flags 0, while fileSHA1, fileSize, tags and classId keep Java defaults.
     */
    public VideoData(){
        fileName = "fileName";
        blockSize = 5242880;
        offset = 0L;
        fileType = "mp4";
        isTranscode = 1;
        isScreenshot = 0;
        isWatermark = 0;
    }
}

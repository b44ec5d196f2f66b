package com.brivazo.remote.photo;

import java.io.Serializable;

/**
 * One image or video of the media store: its file, its thumbnail (a file path, "" when none),
 * its size in pixels, its media store id and, for a video, its length (ms) and file size
 * (bytes). Serializable, so that it goes through parcels and intents as the service and the
 * picker pass it.
 */
public class PhotoData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
    public String thumb;
    public int width;
    public int height;
    public long rawID;
    public long duration;
    public long size;
    public MediaType mediaType;

    public PhotoData() {
    }

    public PhotoData(String path, String thumb, int width, int height, long rawID, MediaType mediaType) {
        this(path, thumb, width, height, rawID, 0, 0, mediaType);
    }

    public PhotoData(String path, String thumb, int width, int height, long rawID, long duration, long size,
            MediaType mediaType) {
        this.path = path;
        this.thumb = thumb;
        this.width = width;
        this.height = height;
        this.rawID = rawID;
        this.duration = duration;
        this.size = size;
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return "PhotoData{path=" + path + ", thumb=" + thumb + ", width=" + width + ", height=" + height
                + ", rawID=" + rawID + ", duration=" + duration + ", size=" + size + ", mediaType=" + mediaType + "}";
    }
}

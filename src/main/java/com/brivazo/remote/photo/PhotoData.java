package com.brivazo.remote.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image or video of the media store: its file, its thumbnail (a file path, "" when none),
 * its size in pixels, its media store id and, for a video, its length (ms) and file size
 * (bytes). Parcelable, so that it goes through parcels and intents as the service and the
 * picker pass it (the publish screen reads the picked video back with getParcelableExtra).
 */
public class PhotoData implements Parcelable {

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

    private PhotoData(Parcel in) {
        path = in.readString();
        thumb = in.readString();
        width = in.readInt();
        height = in.readInt();
        rawID = in.readLong();
        duration = in.readLong();
        size = in.readLong();
        String type = in.readString();
        mediaType = type == null ? null : MediaType.valueOf(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumb);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(rawID);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(mediaType == null ? null : mediaType.name());
    }

    public static final Creator<PhotoData> CREATOR = new Creator<PhotoData>() {
        @Override
        public PhotoData createFromParcel(Parcel in) {
            return new PhotoData(in);
        }

        @Override
        public PhotoData[] newArray(int size) {
            return new PhotoData[size];
        }
    };

    @Override
    public String toString() {
        return "PhotoData{path=" + path + ", thumb=" + thumb + ", width=" + width + ", height=" + height
                + ", rawID=" + rawID + ", duration=" + duration + ", size=" + size + ", mediaType=" + mediaType + "}";
    }
}

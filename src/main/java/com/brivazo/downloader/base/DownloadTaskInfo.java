/*
 * Describes one download task (URL, target file, id, checksum, version, completion flag and caller
 * callback) and can travel through a Parcel. The constructors chain into the six-argument one,
 * defaulting version to 0 and the flag to TASK_UNCOMPLETE. Only URL, saved file and completion
 * flag are written to and read from a Parcel. A rebuilt copy therefore has a null callback,
 * version 0, and null id and checksum, which their getters turn into "".
 */
package com.brivazo.downloader.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brivazo.downloader.api.DownloadCallback;

/**
 * 下载url数据封装类，实现parcelable
 */
public class DownloadTaskInfo implements Parcelable {

    /**
     * Values stored in mIsCompleted.
     */
    public static final int TASK_UNCOMPLETE = 0;
    public static final int TASK_COMPLETE = 1;

    private String mUrl;
    private String mSavedFile;
    private String mFileId;
    private String mMd5;
    private int mIsCompleted;
    private int mVersion;
    /**
     * Not parceled; MGFileDownloadClient sets it before the task is handed to Athrun.
     */
    private DownloadCallback mCallBack;


    public DownloadTaskInfo(String url, String savedFile) {
        this(url, savedFile, TASK_UNCOMPLETE);
    }

    public DownloadTaskInfo(String url, String savedFile, String fileId, String md5) {
        this(url, savedFile, fileId, md5, 0, TASK_UNCOMPLETE);
    }

    public DownloadTaskInfo(String url, String savedFile, int isCompleted) {
        // This form sets id and checksum to "" rather than leaving them null.
        this(url, savedFile, "", "", 0, isCompleted);
    }

    public DownloadTaskInfo(String url, String savedFile, String fileId, String md5, int version, int isCompleted) {
        this.mUrl = url;
        this.mSavedFile = savedFile;
        this.mVersion = version;
        this.mMd5 = md5;
        this.mIsCompleted = isCompleted;
        this.mFileId = fileId;
    }

    /**
     * A null parcel leaves every field at its default: null strings and 0.
     */
    public DownloadTaskInfo(Parcel in) {
        if (in != null) {
            this.mUrl = in.readString();
            this.mSavedFile = in.readString();
            this.mIsCompleted = in.readInt();
        }

    }

    public static final Parcelable.Creator<DownloadTaskInfo> CREATOR = new Parcelable.Creator<DownloadTaskInfo>() {

        @Override
        public DownloadTaskInfo createFromParcel(Parcel source) {
            return new DownloadTaskInfo(source);
        }

        @Override
        public DownloadTaskInfo[] newArray(int size) {
            return new DownloadTaskInfo[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: URL, saved file,
        // completion flag.
        dest.writeString(mUrl);
        dest.writeString(mSavedFile);
        dest.writeInt(mIsCompleted);
    }

    public void setCallBack(DownloadCallback callBack) {
        mCallBack = callBack;
    }

    @Nullable
    public DownloadCallback getCallBack() {
        return mCallBack;
    }

    public String getFileId() {
        // A null or empty value becomes "" and is stored back, so later calls return the same
        // object.
        if (TextUtils.isEmpty(mFileId)) {
            mFileId = "";
        }
        return mFileId;
    }

    /**
     * Unlike id and checksum, URL and saved file are returned as stored and may be null.
     */
    @Nullable
    public String getUrl() {
        return mUrl;
    }

    @Nullable
    public String getSavedFile() {
        return mSavedFile;
    }

    public int getIsCompleted() {
        return mIsCompleted;
    }

    public String getMd5() {
        if (TextUtils.isEmpty(mMd5)) {
            mMd5 = "";
        }
        return mMd5;
    }

    public int getVersion() {
        return mVersion;
    }
}

/*
 * Immutable description of one download: the source url, target path, expected md5, file id and
 * version. All are set once in the constructor and read through getters. DownloadRunnable reads
 * the url, path and md5 from it.
 */
package com.brivazo.downloader.base;

/**
 * What to fetch and where to put it.
 */
public class FileInfo {

    private final String mUrl;
    private final String mFilePath;
    /**
     * A null or empty md5 makes DownloadRunnable skip the checksum check.
     */
    private final String mMd5;
    private final String mFileId;
    private final int mVersion;

    public FileInfo(String url, String filePath, String md5, String fileId, int version) {
        mUrl = url;
        mFilePath = filePath;
        mMd5 = md5;
        mFileId = fileId;
        mVersion = version;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getFileId() {
        return mFileId;
    }

    public int getVersion() {
        return mVersion;
    }
}

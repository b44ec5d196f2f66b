/*
 * Holds the id, URL, local path and checksum a caller supplies for one download; each getter
 * replaces a null or empty value with "" and stores it back, so callers never receive null.
 */
package com.brivazo.downloader.api.filedownload;

import android.text.TextUtils;

public class MGFileDownloadInfo {
    private String mFileId;
    private String mFilePath;
    private String mUrl;
    private String mMd5;

    /**
     * Parameter order is id, url, path, md5, unlike DownloadTaskInfo, which takes the URL first.
     */
    public MGFileDownloadInfo(String fileId, String url, String filePath, String md5) {
        this.mFileId = fileId;
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mMd5 = md5;
    }

    public String getFileId() {
        if (TextUtils.isEmpty(mFileId)) {
            mFileId = "";
        }
        return mFileId;
    }

    public String getUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "";
        }
        return mUrl;
    }

    public String getFilePath() {
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = "";
        }
        return mFilePath;
    }

    public String getMd5() {
        if (TextUtils.isEmpty(mMd5)) {
            mMd5 = "";
        }
        return mMd5;
    }
}

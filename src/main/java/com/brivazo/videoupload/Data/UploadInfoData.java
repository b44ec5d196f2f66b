package com.brivazo.videoupload.Data;

/**
 * The answer of mwp.media.uploadInfo: the URL the next block of the file is posted to.
 */
public class UploadInfoData {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

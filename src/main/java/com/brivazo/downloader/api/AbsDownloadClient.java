package com.brivazo.downloader.api;

import com.brivazo.downloader.base.FileRequestConfig;

/**
 * A download client with its settings; initDefaultConfig fills them when none were set.
 */
public abstract class AbsDownloadClient {

    protected FileRequestConfig mConfig;

    public abstract void initDefaultConfig();
}

package com.brivazo.downloader.api;

/**
 * A download client with its settings; initDefaultConfig fills them when none were set.
 */
public abstract class AbsDownloadClient {

    protected ClientConfig mConfig;

    public abstract void initDefaultConfig();
}

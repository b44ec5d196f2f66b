/*
 * Declares the collection pipe's settings as getters and setters: socket network use, gzip, file
 * size and time-difference limits, crash report URL, referrer need, debug mode, app ID, CPS source
 * and VIP flag.
 */
package com.brivazo.collectionpipe;

/**
 * The collection pipe's own settings ("collection_config").
 */
public interface ICollectionConfigOwn {

    boolean socketNetWorkEnable();

    void setSocketNetWork(boolean use);

    boolean gzipEnable();

    long maxFileSize();

    long maxTimeDiff();

    String getCrashReportUrl();

    boolean needRefs();

    boolean debugModeEnable();

    void setGzipEnable(boolean enable);

    void setMaxFileSize(long size);

    void setMaxTimeDiff(long diff);

    void setCrashUrl(String url);

    void setNeedRefs(boolean needRefs);

    /**
     * Takes no argument and is declared separately from setDebugModeEnable(boolean).
     */
    void setDebugMode();

    void setDebugModeEnable(boolean enable);

    void setAppID(String appId);

    String getAppID();

    String getCpsSource();

    void setCpsSource(String cpsSource);

    void setIsVip(boolean isVip);

    boolean isVip();
}

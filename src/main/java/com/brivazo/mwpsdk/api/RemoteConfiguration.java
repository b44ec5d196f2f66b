package com.brivazo.mwpsdk.api;

/**
 * What the app gives the SDK at start (SDKInitializer.initCore).
 */
public class RemoteConfiguration {
    /**
     * The application Context.
     */
    public Object context;
    public boolean writeLogs;
    public String appKey;
    public String appSecret;
    public String ttid;
    /**
     * Name under which the app's system params are kept (SystemParamsHelper).
     */
    public String appName;
    public String userAgent;
    /**
     * True sends requests over the legacy network stack instead of Cronet.
     */
    public boolean legacyMode;
    public RemoteEnv env = RemoteEnv.Release;
}

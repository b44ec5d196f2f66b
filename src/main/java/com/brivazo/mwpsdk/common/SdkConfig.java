/*
 * A process-wide singleton: init replaces the RemoteConfiguration, and every getter reads through
 * the current one. Before init, the getters return RemoteConfiguration defaults: env Release,
 * legacyMode false and null strings. The custom header and query maps are concurrent and are
 * handed out live, so later changes show to everyone who holds them.
 */
package com.brivazo.mwpsdk.common;

import com.brivazo.mwpsdk.api.RemoteConfiguration;
import com.brivazo.mwpsdk.api.RemoteEnv;
import com.brivazo.mwpsdk.mstate.MState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configuration the app gave at start, plus the headers and query parameters added to every
 * call since.
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * volatile, so a configuration set by init on one thread is seen by getters on others; after
     * init(null), every getter that reads it throws a NullPointerException.
     */
    private volatile RemoteConfiguration configuration = new RemoteConfiguration();
    private final Map<String, String> customHeader = new ConcurrentHashMap<>();
    private final Map<String, String> customQuery = new ConcurrentHashMap<>();

    public static SdkConfig instance() {
        return INSTANCE;
    }

    public void init(RemoteConfiguration configuration) {
        this.configuration = configuration;
    }

    public Object getContext() {
        return configuration.context;
    }

    /**
     * True once the app has given its Context.
     */
    public boolean isAppContext() {
        return configuration.context != null;
    }

    public String getAppName() {
        return configuration.appName;
    }

    public String getAppKey() {
        return configuration.appKey;
    }

    public String getAppSecret() {
        return configuration.appSecret;
    }

    public String getTtid() {
        return configuration.ttid;
    }

    public String getUserAgent() {
        return configuration.userAgent;
    }

    public RemoteEnv getEnv() {
        return configuration.env;
    }

    public boolean isLegacyMode() {
        return configuration.legacyMode;
    }

    /**
     * Local time corrected by the offset to the server clock (t_offset), in milliseconds.
     */
    public long getCorrectionTime() {
        // A missing or non-numeric offset leaves 0, so plain local time is returned. With a local
        // time of 10000 and an offset of "-1500", the result is 8500.
        long offset = 0;
        String value = MState.getMStateDefault().getTimeOffset();
        if (value != null) {
            try {
                offset = Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return System.currentTimeMillis() + offset;
    }

    public Map<String, String> getCustomHeader() {
        return customHeader;
    }

    public void addCustomHeader(String key, String value) {
        // A null key is ignored, and a null value removes the header; ConcurrentHashMap accepts
        // neither a null key nor a null value.
        if (key == null) {
            return;
        }
        if (value == null) {
            customHeader.remove(key);
        } else {
            customHeader.put(key, value);
        }
    }

    public Map<String, String> getCustomQuery() {
        // The live map itself is returned, so entries a caller puts into it change it for every
        // other reader.
        return customQuery;
    }
}

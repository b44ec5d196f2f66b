package com.brivazo.downloader.api;

/**
 * The settings a download client gives each of its downloads.
 */
public class ClientConfig {

    public boolean isWifiOnly;
    public int priority;

    public ClientConfig(boolean isWifiOnly, int priority) {
        this.isWifiOnly = isWifiOnly;
        this.priority = priority;
    }
}

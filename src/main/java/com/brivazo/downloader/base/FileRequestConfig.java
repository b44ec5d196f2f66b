/*
 * Mutable pair of a Wi-Fi-only flag and a priority, which in this code is one of FileDownRequest's
 * PRIORITY constants.
 */
package com.brivazo.downloader.base;

/**
 * 一个简单保存的下载请求的配置类
 */
public class FileRequestConfig {

    public boolean isWifiOnly;
    public int priority;

    public FileRequestConfig(boolean isWifiOnly, int priority) {
        this.isWifiOnly = isWifiOnly;
        this.priority = priority;
    }
}

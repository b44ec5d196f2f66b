/*
 * Lists the SDK log levels that are set and read through Platform.AdapterLogger.
 */
package com.brivazo.mwpsdk.api;

public enum RemoteLogLevel {
    DEBUG,
    INFO,
    WARN
}

/*
 * Network settings of one call. The method is fixed at construction, while the protocol and the
 * flags change through setters during the call. Only protocol and correctTime are volatile, so
 * these two are the only fields whose writes are seen by reads on other threads without extra
 * locking.
 */
package com.brivazo.mwpsdk.domain;

import com.brivazo.mwpsdk.api.MethodEnum;

/**
 * How one call goes over the network.
 */
public class NetWorkProperty {
    private final MethodEnum method;
    /**
     * Volatile, so a protocol set through setProtocol on one thread is seen by a later getProtocol
     * on another.
     */
    private volatile ProtocolEnum protocol;
    /**
     * This class has no setter for priority or forceRefreshCache, so through it they stay at their
     * defaults of 0 and false.
     */
    private int priority;
    private boolean needLogin;
    private boolean needCache;
    private boolean forceRefreshCache;
    /**
     * Holds whatever string setDebugIP was given; this class never checks its format.
     */
    private String debugIP;
    private boolean remoteTrace;
    /**
     * Volatile like protocol; it starts false, and a NetWorkProperty rebuilt by
     * NetRequest.setMethod resets it to false.
     */
    private volatile boolean correctTime;

    public NetWorkProperty(MethodEnum method, ProtocolEnum protocol) {
        this.method = method;
        this.protocol = protocol;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public ProtocolEnum getProtocol() {
        return protocol;
    }

    public void setProtocol(ProtocolEnum protocol) {
        this.protocol = protocol;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isForceRefreshCache() {
        return forceRefreshCache;
    }

    public String getDebugIP() {
        return debugIP;
    }

    public void setDebugIP(String debugIP) {
        this.debugIP = debugIP;
    }

    public boolean isRemoteTrace() {
        return remoteTrace;
    }

    public void setRemoteTrace(boolean remoteTrace) {
        this.remoteTrace = remoteTrace;
    }

    /**
     * True once the offset to the server clock has been taken from an answer of this call.
     */
    public boolean isCorrectTime() {
        return correctTime;
    }

    public void setCorrectTime(boolean correctTime) {
        this.correctTime = correctTime;
    }
}

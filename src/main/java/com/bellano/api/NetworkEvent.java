package com.bellano.api;

/**
 * What one request did on the network: where it went, how long it took and what came back. Filled
 * in by the request creator and the request listener, then reported.
 */
final class NetworkEvent {
    String mAuthority = "";
    String mIpAddress = "";
    boolean mUseInternalIpAddress = false;
    boolean mUseHttpDns = false;
    int mHttpDnsType = 0;
    String mRequestPath = "";
    String mUrlWithoutQuery = "";
    String mUrlWithQuery = "";
    long mRequestStart = 0L;
    long mRequestStop = 0L;
    int mRequestSize = 0;
    int mResponseSize = 0;
    int mSysCode = 0;
    boolean mIsPost = false;
}

package com.bellano.api;

/**
 * Whether this build can resolve hosts through HTTP DNS: it can when the resolver the Cronet
 * stack reads (org.chromium.net.ExternalResolver) is there.
 */
final class HttpDnsSupportCheck {
    private static final HttpDnsSupportCheck sInstance = new HttpDnsSupportCheck();
    private final boolean mSupport;

    private HttpDnsSupportCheck() {
        boolean support;
        try {
            Class.forName("org.chromium.net.ExternalResolver");
            support = true;
        } catch (Throwable e) {
            support = false;
        }
        mSupport = support;
    }

    static HttpDnsSupportCheck getInstance() {
        return sInstance;
    }

    boolean supportHttpDns() {
        return mSupport;
    }
}

package com.brivazo.mgjpaysdk.util;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks one page: the time from its creation, the time its data request took, and the page view
 * with both once its data is handled.
 */
public class PFPageTracker {
    private String mUrl;
    private long mCreateTime;
    private long mRequestStart;
    private long mRequestFinish;

    public void onCreate(String url) {
        mUrl = url;
        mCreateTime = System.currentTimeMillis();
    }

    public void requestStart() {
        mRequestStart = System.currentTimeMillis();
    }

    public void requestFinish() {
        mRequestFinish = System.currentTimeMillis();
    }

    public void dataHandleFinish() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("requestTime", mRequestFinish - mRequestStart);
        extras.put("loadTime", System.currentTimeMillis() - mCreateTime);
        MGCollectionPipe.instance().page(mUrl, "", extras);
    }
}

package com.brivazo.xteam.runtimelibmanager;

import android.content.Context;

/**
 * Whether pages use the XWalk web engine. The engine's runtime is not part of this app, so the
 * system WebView is used: XWalk is never enabled.
 */
public class XWalkController {

    private static XWalkController sInstance;

    private String mUrl;

    public static synchronized XWalkController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XWalkController();
        }
        return sInstance;
    }

    private XWalkController() {
    }

    /**
     * The page about to load.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public boolean isEnableXWalkWebView() {
        return false;
    }
}

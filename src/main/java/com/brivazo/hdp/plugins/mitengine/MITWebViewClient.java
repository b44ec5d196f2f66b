/*
 * Adapter between the MG web view's page callbacks and Cordova's engine client, reached through
 * the parent engine. The client is read on every call and may be null, since MITWebViewEngine
 * assigns it only in init.
 */
package com.brivazo.hdp.plugins.mitengine;

import android.graphics.Bitmap;

import brivazo.Interface.WebViewInterface;
import brivazo.impl.MGWebViewClient;

/**
 * The MITWebView's page client: each page event goes to the view's own handling first, then to
 * the engine's client. A followed link goes to the engine's client first.
 */
public class MITWebViewClient extends MGWebViewClient {

    protected final MITWebViewEngine parentEngine;

    public MITWebViewClient(MITWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewInterface view, String url) {
        // A true from onNavigationAttempt means Cordova has taken over this URL, so loading stops
        // here; otherwise the base client decides.
        if (parentEngine.client != null && parentEngine.client.onNavigationAttempt(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebViewInterface view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (parentEngine.client != null) {
            parentEngine.client.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebViewInterface view, String url) {
        super.onPageFinished(view, url);
        if (parentEngine.client != null) {
            parentEngine.client.onPageFinishedLoading(url);
        }
    }

    @Override
    public void onReceivedError(WebViewInterface view, int errorCode, String description, String failingUrl) {
        // Error code, description and failing URL pass to the Cordova client unchanged.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (parentEngine.client != null) {
            parentEngine.client.onReceivedError(errorCode, description, failingUrl);
        }
    }
}

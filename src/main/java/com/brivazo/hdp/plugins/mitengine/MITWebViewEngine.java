package com.brivazo.hdp.plugins.mitengine;

import android.content.Context;
import android.view.View;

import brivazo.impl.MGWebSettings;
import brivazo.impl.MGWebViewDebugClient;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

/**
 * Cordova engine on an MITWebView: the view (XCore, XWalk or the system one, as MGWebView picks)
 * gets its clients in init, and reports the page's events to the CordovaWebView's client.
 */
public class MITWebViewEngine implements CordovaWebViewEngine {

    protected final MITWebView webView;
    protected final CordovaPreferences preferences;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected Client client;
    public MGWebSettings settings;

    /**
     * Used when the engine is named by the "webview" preference.
     */
    public MITWebViewEngine(Context context, CordovaPreferences preferences) {
        this(new MITWebView(context), preferences);
    }

    public MITWebViewEngine(MITWebView webView, CordovaPreferences preferences) {
        this.webView = webView;
        this.preferences = preferences;
    }

    public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.client = client;
        webView.init(this, cordova);
        settings = webView.getWebSettings();
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public View getView() {
        return webView;
    }

    public void setMGWebViewDebugClient(MGWebViewDebugClient debugClient) {
        webView.setMGWebViewDebugClient(debugClient);
    }
}

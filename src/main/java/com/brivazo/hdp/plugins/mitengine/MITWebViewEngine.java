/*
 * Meets Cordova's engine contract on an MITWebView, mostly by delegating each call to the view.
 * init must run before pages load: it stores the Cordova objects that the clients read through
 * this engine's fields, initializes the view with this engine, and exposes the bridge to page
 * script. Pausing maps to the view's onPause, resuming to onResume.
 */
package com.brivazo.hdp.plugins.mitengine;

import android.content.Context;
import android.view.View;

import com.brivazo.hdp.framework.extend.HDPWebViewEngine;

import brivazo.impl.MGWebSettings;
import brivazo.impl.MGWebViewDebugClient;
import brivazo.impl.xwalk.XWalkWebView;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;

/**
 * Cordova engine on an MITWebView: the view (XCore, XWalk or the system one, as MGWebView picks)
 * gets its clients and the bridge (the page's "_cordovaNative" object) in init, and reports the
 * page's events to the CordovaWebView's client.
 */
public class MITWebViewEngine implements HDPWebViewEngine {

    protected final MITWebView webView;
    protected final CordovaPreferences preferences;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected Client client;
    protected CordovaBridge bridge;
    /**
     * Null until init copies in the view's settings object.
     */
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

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client, CordovaBridge bridge) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.client = client;
        this.bridge = bridge;
        webView.init(this, cordova);
        settings = webView.getWebSettings();
        // The XWalk runtime gets its own exposed-API class, any other view the MIT one; both wrap
        // the same bridge under the name _cordovaNative, which Cordova's page script looks for.
        if (webView.getWebView() instanceof XWalkWebView) {
            webView.addJavascriptInterface(new XWalkExposedJsApi(bridge), "_cordovaNative");
        } else {
            webView.addJavascriptInterface(new MITExposedJsApi(bridge), "_cordovaNative");
        }
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public void evaluateJavascript(String js) {
        // No result callback is passed, so the script's return value is not delivered anywhere.
        webView.evaluateJavascript(js, null);
    }

    @Override
    public void setPaused(boolean value) {
        if (value) {
            webView.onPause();
        } else {
            webView.onResume();
        }
    }

    @Override
    public void destroy() {
        // Only the view is destroyed; the Cordova objects stored by init stay referenced by this
        // engine.
        webView.destroy();
    }

    /**
     * Usable before or after init, since webView is set in the constructor.
     */
    public void setMGWebViewDebugClient(MGWebViewDebugClient debugClient) {
        webView.setMGWebViewDebugClient(debugClient);
    }
}

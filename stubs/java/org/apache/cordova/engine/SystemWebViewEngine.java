/*
 * Stand-in for Apache Cordova's org.apache.cordova.engine.SystemWebViewEngine (the app's Cordova
 * fork is served by no registry): the engine on the system WebView. It gives the view its clients
 * (which report the page's events to the engine's client) and adds the bridge as the page's
 * "_cordovaNative" object.
 */
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

public class SystemWebViewEngine implements CordovaWebViewEngine {

    protected final SystemWebView webView;
    protected final CordovaPreferences preferences;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected CordovaBridge bridge;
    protected Client client;

    /**
     * Used when the engine is named by the "webview" preference.
     */
    public SystemWebViewEngine(Context context, CordovaPreferences preferences) {
        this(new SystemWebView(context), preferences);
    }

    public SystemWebViewEngine(SystemWebView webView, CordovaPreferences preferences) {
        this.webView = webView;
        this.preferences = preferences;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client, CordovaBridge bridge) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.client = client;
        this.bridge = bridge;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.init(this);
        webView.addJavascriptInterface(new SystemExposedJsApi(bridge), "_cordovaNative");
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
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public void evaluateJavascript(String js) {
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
        webView.destroy();
    }
}

/*
 * A view wrapper that serves as Cordova's engine view. When the underlying view is XWalk or XCore,
 * the constructor pushes cookies from the shared MITCookieManager's client into that view, then
 * logs which kind of view is in use. init must run before key events arrive: it stores the engine
 * and CordovaInterface and installs the web view client and chrome client once. dispatchKeyEvent
 * and getCordovaWebView both go through the stored engine.
 */
package com.brivazo.hdp.plugins.mitengine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.brivazo.hdp.framework.debug.HDPEagleMonitor;

import java.util.Map;

import brivazo.Interface.WebViewInterface;
import brivazo.Interface.XCoreWebViewInterface;
import brivazo.impl.MGWebView;
import brivazo.impl.xwalk.XWalkWebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

public class MITWebView extends MGWebView implements CordovaWebViewEngine.EngineView {

    private MITWebViewEngine parentEngine;
    private CordovaInterface cordova;
    MITWebChromeClient chromeClient;
    private MITWebViewClient viewClient;

    public MITWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getWebView() instanceof XWalkWebView) {
            // getInstance() picks no backend. The cookies come only from the client set with
            // setClient, and are an empty map by default.
            MITCookieManager mitCookieManager = MITCookieManager.getInstance();
            Map<String, String> cookies = mitCookieManager.getCookies();
            XWalkWebView.syncCookies(cookies);
        }

        // XCore is recognised by class name, then reached through XCoreWebViewInterface for the
        // sync.
        if (getWebView().getClass().getName().contains("XCoreWebView")) {
            MITCookieManager mitCookieManager = MITCookieManager.getInstance();
            Map<String, String> cookies = mitCookieManager.getCookies();
            ((XCoreWebViewInterface) getWebView()).syncCookies(cookies);
        }
        logViewType();
    }

    public MITWebView(Context context) {
        this(context, null);
    }

    void init(MITWebViewEngine parentEngine, CordovaInterface cordova) {
        this.cordova = cordova;
        this.parentEngine = parentEngine;
        // These null checks stop a repeated init from replacing the clients. The clients therefore
        // keep the engine from the first init, even though parentEngine is updated.
        if (viewClient == null) {
            setWebViewClient(new MITWebViewClient(parentEngine));
        }

        if (chromeClient == null) {
            setWebChromeClient(new MITWebChromeClient(parentEngine));
        }
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        // Before init there is no engine, so there is no CordovaWebView to return.
        if (parentEngine == null) {
            return null;
        }
        return parentEngine.getCordovaWebView();

    }

    private void setWebViewClient(MITWebViewClient client) {
        this.viewClient = client;
        super.setWebViewClient(client);
    }

    private void setWebChromeClient(MITWebChromeClient client) {
        this.chromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // init must have run first, because parentEngine is used without a check. A non-null
        // answer from the engine's client decides the event, and null falls back to the default
        // dispatch.
        Boolean ret = parentEngine.client.onDispatchKeyEvent(event);
        if (ret != null) {
            return ret.booleanValue();
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public WebViewInterface getWebView() {
        return super.getWebView();
    }

    /**
     * The XCore check comes last, so it wins. A null view, or any other view, is labelled
     * AndroidWebView. The event is logged only when a monitor instance exists.
     */
    private void logViewType() {
        String viewType = "AndroidWebView";
        if (getWebView() != null && getWebView() instanceof XWalkWebView) {
            viewType = "XWalkWebView";
        }

        if (getWebView() != null && getWebView().getClass().getName().contains("XCoreWebView")) {
            viewType = "XCoreWebView";
        }
        if (HDPEagleMonitor.getInstance() != null) {
            HDPEagleMonitor.getInstance().logEvent("WebViewType", "Use webview: " + viewType, true);
        }
    }

}

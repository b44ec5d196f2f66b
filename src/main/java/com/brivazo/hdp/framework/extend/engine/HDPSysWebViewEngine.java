/*
 * Cordova's system-WebView engine with two additions: its own chrome client, installed once the
 * standard setup is done, and loadData for showing content given as text. The constructor wraps a
 * fresh HDPSysWebView, and getClient exposes the protected Cordova client that init stores.
 */
package com.brivazo.hdp.framework.extend.engine;

import android.content.Context;

import com.brivazo.hdp.framework.extend.HDPWebViewEngine;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;

import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The HDP engine on the system WebView (HDPSysWebView); its chrome client also tells the web
 * view of the page's title.
 */
public class HDPSysWebViewEngine extends SystemWebViewEngine implements HDPWebViewEngine {

    public HDPSysWebViewEngine(Context context, CordovaPreferences preferences) {
        super(new HDPSysWebView(context), preferences);
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client, CordovaBridge bridge) {
        super.init(parentWebView, cordova, client, bridge);
        // Runs after super.init so that it replaces the default chrome client the base engine
        // wires up there; set earlier, it would be overwritten.
        webView.setWebChromeClient(new HDPSysWebChromeClient(this));
    }

    /**
     * Null until init has run.
     */
    public Client getClient() {
        return client;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }
}

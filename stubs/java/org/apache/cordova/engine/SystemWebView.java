/*
 * Stand-in for Apache Cordova's org.apache.cordova.engine.SystemWebView (the app's Cordova fork is
 * served by no registry): the system WebView of a SystemWebViewEngine, leading back to its
 * CordovaWebView; keys go first to the engine's client.
 */
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

public class SystemWebView extends WebView implements CordovaWebViewEngine.EngineView {
    private SystemWebViewEngine parentEngine;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void init(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
        setWebViewClient(new SystemWebViewClient(parentEngine));
        setWebChromeClient(new SystemWebChromeClient(parentEngine));
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentEngine != null ? parentEngine.getCordovaWebView() : null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Boolean ret = parentEngine != null ? parentEngine.client.onDispatchKeyEvent(event) : null;
        if (ret != null) {
            return ret.booleanValue();
        }
        return super.dispatchKeyEvent(event);
    }
}

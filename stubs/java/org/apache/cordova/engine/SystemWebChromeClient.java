/*
 * Stand-in for Apache Cordova's org.apache.cordova.engine.SystemWebChromeClient (the app's Cordova
 * fork is served by no registry): answers the page script's bridge prompt.
 */
package org.apache.cordova.engine;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SystemWebChromeClient extends WebChromeClient {

    protected final SystemWebViewEngine parentEngine;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public boolean onJsPrompt(WebView view, String origin, String message, String defaultValue, JsPromptResult result) {
        String handled = parentEngine.bridge.promptOnJsPrompt(origin, message, defaultValue);
        if (handled == null) {
            return super.onJsPrompt(view, origin, message, defaultValue, result);
        }
        result.confirm(handled);
        return true;
    }
}

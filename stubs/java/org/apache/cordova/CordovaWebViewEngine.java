/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.CordovaWebViewEngine (served by no
 * registry): an engine owns the view that shows the page, adds the bridge to it, tells its
 * CordovaWebView's Client of the page's events, and its view (EngineView) leads back to that
 * CordovaWebView.
 */
package org.apache.cordova;

import android.view.KeyEvent;
import android.view.View;

public interface CordovaWebViewEngine {

    void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client, CordovaBridge bridge);

    CordovaWebView getCordovaWebView();

    View getView();

    void loadUrl(String url);

    String getUrl();

    String getTitle();

    /**
     * Runs script in the page.
     */
    void evaluateJavascript(String js);

    void setPaused(boolean value);

    void destroy();

    /**
     * What the engine tells the CordovaWebView that drives it.
     */
    interface Client {
        /**
         * null when the web view leaves the key to the view's own handling.
         */
        Boolean onDispatchKeyEvent(KeyEvent event);

        void onPageStarted(String newUrl);

        void onPageFinishedLoading(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onReceivedTitle(String title);

        /**
         * True when the web view keeps from going to the address (a link the page follows).
         */
        boolean onNavigationAttempt(String url);
    }

    /**
     * The engine's view.
     */
    interface EngineView {
        CordovaWebView getCordovaWebView();
    }
}

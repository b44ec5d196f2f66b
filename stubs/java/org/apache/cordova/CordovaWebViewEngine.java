/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.CordovaWebViewEngine (served by no
 * registry): an engine owns the view that shows the page, tells its CordovaWebView's Client of the
 * page's events, and its view (EngineView) leads back to that CordovaWebView.
 */
package org.apache.cordova;

import android.view.KeyEvent;
import android.view.View;

public interface CordovaWebViewEngine {

    CordovaWebView getCordovaWebView();

    View getView();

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
    }

    /**
     * The engine's view.
     */
    interface EngineView {
        CordovaWebView getCordovaWebView();
    }
}

/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.CordovaWebView (served by no registry):
 * the web view members the plugins call, plus the delivery of a plugin's result to the page.
 */
package org.apache.cordova;

import android.content.Context;
import android.view.View;

import brivazo.impl.MGWebViewDebugClient;

public interface CordovaWebView {

    Context getContext();

    View getView();

    void loadUrl(String url);

    String getUrl();

    String getTitle();

    CordovaWebSettings getWebSettings();

    void setMGWebViewDebugClient(MGWebViewDebugClient debugClient);

    /**
     * Hands a plugin's result to the page's callback callbackId.
     */
    void sendPluginResult(PluginResult result, String callbackId);
}

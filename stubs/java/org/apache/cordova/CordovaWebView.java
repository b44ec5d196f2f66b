/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.CordovaWebView (served by no registry):
 * the web view members the plugins and controllers call, the start with its plugins, the screen's
 * lifecycle, and the delivery of a plugin's result to the page.
 */
package org.apache.cordova;

import android.content.Context;
import android.view.View;

import java.util.List;

import brivazo.impl.MGWebViewDebugClient;

public interface CordovaWebView {

    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    Context getContext();

    View getView();

    void loadUrl(String url);

    String getUrl();

    String getTitle();

    CordovaWebSettings getWebSettings();

    void setMGWebViewDebugClient(MGWebViewDebugClient debugClient);

    CordovaResourceApi getResourceApi();

    /**
     * Hands a page event or menu call to the plugins, then to the host; the first answer.
     */
    Object postMessage(String id, Object data);

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleDestroy();

    /**
     * Hands a plugin's result to the page's callback callbackId.
     */
    void sendPluginResult(PluginResult result, String callbackId);
}

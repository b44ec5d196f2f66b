/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.ExposedJsApi (served by no registry):
 * the calls a page's script makes on the object an engine adds to it.
 */
package org.apache.cordova;

import org.json.JSONException;

public interface ExposedJsApi {

    String exec(int bridgeSecret, String service, String action, String callbackId, String arguments)
            throws JSONException, IllegalAccessException;

    void setNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException;

    String retrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException;
}

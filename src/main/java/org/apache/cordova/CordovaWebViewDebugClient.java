/*
 * Maps a URL to the one to load; this base version returns its input unchanged.
 */
package org.apache.cordova;

public class CordovaWebViewDebugClient {
    public String getMapUrl(String url) {
        return url;
    }
}

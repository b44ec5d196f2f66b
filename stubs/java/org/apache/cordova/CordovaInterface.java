/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaInterface (the app's Cordova fork is
 * served by no registry): what a plugin asks of the screen that hosts it, and the host's part in
 * the messages the web view sends its plugins.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();

    /**
     * A page event or menu call no plugin answered; the host's answer, or null.
     */
    Object onMessage(String id, Object data);
}

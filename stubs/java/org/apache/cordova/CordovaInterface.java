/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaInterface (the app's Cordova fork is
 * served by no registry): what a plugin asks of the screen that hosts it.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();
}

/*
 * Handed to WindowTask.stopTask; its only method, onStop, takes no arguments.
 */
package com.brivazo.floatwindow.callback;

public interface WindowStopListener {

    void onStop();
}

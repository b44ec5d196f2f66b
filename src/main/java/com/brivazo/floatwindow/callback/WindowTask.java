package com.brivazo.floatwindow.callback;

/**
 * The work shown in the float window (e.g. a playing video), which the manager can stop.
 */
public interface WindowTask {

    void stopTask(WindowStopListener listener, boolean homeFinished);
}

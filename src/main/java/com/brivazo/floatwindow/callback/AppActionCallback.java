/*
 * Receives two app events, a recent-apps press and a resume, both with no arguments.
 */
package com.brivazo.floatwindow.callback;

public interface AppActionCallback {

    void onRecentAppsPressed();

    void onAppResumed();
}

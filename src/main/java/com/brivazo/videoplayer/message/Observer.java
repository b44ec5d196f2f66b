package com.brivazo.videoplayer.message;

/**
 * Told of the actions it was registered for with {@link MessageManager#addObserver}.
 */
public interface Observer {
    void onNotify(String action, Object... args);
}

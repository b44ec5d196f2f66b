/*
 * Holds the listeners for settings-version events; addListener skips null, and onEvent calls every
 * listener on the caller's thread, in the order they were added.
 */
package com.brivazo.mwpsdk.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the settings version the gateway announces (mw-cmd-v) to its listeners.
 */
public class MCommand {

    /**
     * A copy-on-write list lets onEvent walk a snapshot while another thread adds a listener,
     * without a ConcurrentModificationException.
     */
    private final List<MCommandListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(MCommandListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void onEvent(MCommandEvent event) {
        for (MCommandListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public interface MCommandListener {
        void onEvent(MCommandEvent event);
    }
}

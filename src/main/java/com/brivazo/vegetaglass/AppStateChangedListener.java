package com.brivazo.vegetaglass;

/**
 * flag 0: the app went to the background; 1: it came back to the foreground.
 */
public interface AppStateChangedListener {

    void changed(int flag);
}

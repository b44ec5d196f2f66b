package com.brivazo.vegetaglass;

/**
 * Told of each event the pipe builds.
 */
public interface EventChangListener {

    void onEventChange(Event event);
}

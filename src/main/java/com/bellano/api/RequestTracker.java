package com.bellano.api;

/**
 * A screen that keeps the ids of the requests it started, so they can be cancelled with it.
 */
public interface RequestTracker {
    void addIdToQueue(Integer id);
}

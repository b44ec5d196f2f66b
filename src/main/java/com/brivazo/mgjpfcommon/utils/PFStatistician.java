/*
 * Forwards statistics events to the collection pipe, with or without a parameter map.
 */
package com.brivazo.mgjpfcommon.utils;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the pay SDK's statistics events to the collection pipe.
 */
public class PFStatistician {
    private final MGCollectionPipe mPipe;

    public PFStatistician(MGCollectionPipe pipe) {
        mPipe = pipe;
    }

    public void event(String eventId) {
        mPipe.event(eventId);
    }

    public void event(String eventId, Map<String, ? extends Object> params) {
        // The parameters are copied into a new HashMap<String, Object>, so the pipe gets its own
        // map with the value type widened.
        mPipe.event(eventId, new HashMap<String, Object>(params));
    }
}

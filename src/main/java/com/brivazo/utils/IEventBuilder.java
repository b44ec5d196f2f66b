/*
 * Contract for builders of page, custom and system events, each returning the Event it made. The
 * overloads differ only in how much is given: a refer list, an extra map, an immediate flag or a
 * limit. One listener set through setEventChangeListener is told of each event built.
 */
package com.brivazo.utils;

import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.EventChangListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds page, custom and system events.
 */
public interface IEventBuilder {

    void setEventChangeListener(EventChangListener listener);

    Event page(String url, String referUrl);

    Event page(String url, String referUrl, Map<String, Object> extra);

    Event page(String url, String referUrl, ArrayList<String> referUrls);

    Event page(String url, String referUrl, ArrayList<String> referUrls, Map<String, Object> extra);

    Event event(String eventId);

    Event event(String eventId, String key, String value);

    Event event(String eventId, Map<String, Object> extra, int limitNum);

    Event event(String eventId, Map<String, Object> extra, boolean immediately);

    Event event(String url, String referUrl, Map<String, Object> extra);

    Event system(String referUrl, String systemEventType);
}

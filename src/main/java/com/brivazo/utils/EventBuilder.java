/*
 * Builds events through VegetaglassEvent and passes each through notifyChange, which returns the
 * same event. The short page overloads funnel into the four-argument page method, and the short
 * id-based event overloads funnel into the boolean event method. Parameter handling therefore
 * lives in those two methods. applyConfig must run before pages are built for refs to be added;
 * with no config, refs are left out.
 */
package com.brivazo.utils;

import com.brivazo.manager.PathStatistics;
import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.EventChangListener;
import com.brivazo.vegetaglass.VegetaglassEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Page, custom and system events. Custom events by id carry the id under "eventid" and the page
 * the user is on (PathStatistics) as their url and refer. Every event built is told to the
 * listener, if one is set.
 */
public class EventBuilder implements IEventBuilder {

    protected EnvConfig mEnvConfig;
    protected VegetaglassConfig mConfig;
    private EventChangListener mListener;

    public void applyConfig(EnvConfig envConfig, VegetaglassConfig config) {
        mEnvConfig = envConfig;
        mConfig = config;
    }

    @Override
    public void setEventChangeListener(EventChangListener listener) {
        mListener = listener;
    }

    protected Event notifyChange(Event event) {
        // The listener is copied to a local, so a concurrent setEventChangeListener(null) between
        // the check and the call cannot cause a NullPointerException.
        EventChangListener listener = mListener;
        if (listener != null) {
            listener.onEventChange(event);
        }
        return event;
    }

    @Override
    public Event page(String url, String referUrl) {
        return page(url, referUrl, null, null);
    }

    @Override
    public Event page(String url, String referUrl, Map<String, Object> extra) {
        return page(url, referUrl, null, extra);
    }

    @Override
    public Event page(String url, String referUrl, ArrayList<String> referUrls) {
        return page(url, referUrl, referUrls, null);
    }

    /**
     * The refer list goes in under "refs" when the config asks for refs.
     */
    @Override
    public Event page(String url, String referUrl, ArrayList<String> referUrls, Map<String, Object> extra) {
        // A caller's extra map is used and changed in place: "refs" is added to that map, not to a
        // copy.
        Map<String, Object> params = extra == null ? new HashMap<String, Object>() : extra;
        if (referUrls != null && mConfig != null && mConfig.needRefs()) {
            params.put("refs", referUrls);
        }
        // buildPage takes the refer URL before the URL, the reverse of this method's parameter
        // order.
        return notifyChange(VegetaglassEvent.buildPage(referUrl, url, params));
    }

    @Override
    public Event event(String eventId) {
        // A fresh mutable map is passed because the boolean overload writes the event id into it.
        return event(eventId, new HashMap<String, Object>(), false);
    }

    @Override
    public Event event(String eventId, String key, String value) {
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put(key, value);
        return event(eventId, extra, false);
    }

    /**
     * Built as the two-argument form; limitNum is not used by this builder.
     */
    @Override
    public Event event(String eventId, Map<String, Object> extra, int limitNum) {
        return event(eventId, extra, false);
    }

    @Override
    public Event event(String eventId, Map<String, Object> extra, boolean immediately) {
        Map<String, Object> params = extra == null ? new HashMap<String, Object>() : extra;
        // The id is written into the caller's own map. Any value already under
        // MGVegetaGlass.EVENT_ID is replaced, and reusing the map for another event overwrites it
        // again.
        params.put(MGVegetaGlass.EVENT_ID, eventId);
        PathStatistics path = PathStatistics.getInstance();
        // Both path values are read at build time, so the event records whichever page
        // PathStatistics holds at that moment.
        Event event = VegetaglassEvent.buildEvent(path.get("referUrl"), path.get("current_url"), params);
        if (immediately) {
            // Marks the event to skip the log file and be sent at once.
            event.immediately();
        }
        return notifyChange(event);
    }

    @Override
    public Event event(String url, String referUrl, Map<String, Object> extra) {
        // Unlike the id-based form, no event id is added, and a null extra is passed straight to
        // the builder.
        return notifyChange(VegetaglassEvent.buildEvent(referUrl, url, extra));
    }

    @Override
    public Event system(String referUrl, String systemEventType) {
        return notifyChange(VegetaglassEvent.buildSystem(referUrl, systemEventType));
    }
}

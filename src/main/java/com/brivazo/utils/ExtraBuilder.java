package com.brivazo.utils;

import com.brivazo.vegetaglass.Event;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Exposure events: the ids shown (iid to comma-joined item ids) or the cparams shown, sent as a
 * custom event. The event id is the one the pipe's exposure rules give for it, or itself.
 */
public class ExtraBuilder extends EventBuilder implements IExtraBuilder {

    @Override
    public Event itemsShow(String eventId, HashMap<String, String> idMap) {
        return itemsShow(eventId, idMap, null);
    }

    @Override
    public Event itemsShow(String eventId, HashMap<String, String> idMap, Map<String, String> extra) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (extra != null) {
            params.putAll(extra);
        }
        if (idMap != null) {
            params.putAll(idMap);
        }
        return event(exposureId(eventId), params, false);
    }

    @Override
    public Event cparamsShow(String eventId, HashMap<String, String> cpMap) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cparams", cpMap);
        return event(exposureId(eventId), params, false);
    }

    private static String exposureId(String eventId) {
        if (eventId == null) {
            return null;
        }
        for (Map.Entry<String, String> rule : VegetaglassPipe.getInstance().getUrlExposureIdRule().entrySet()) {
            try {
                if (Pattern.matches(rule.getKey(), eventId)) {
                    return rule.getValue();
                }
            } catch (RuntimeException e) {
                // not a valid pattern: the rule is skipped
            }
        }
        return eventId;
    }
}

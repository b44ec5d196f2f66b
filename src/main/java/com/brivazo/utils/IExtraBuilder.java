package com.brivazo.utils;

import com.brivazo.vegetaglass.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the exposure events: items shown and cparams shown.
 */
public interface IExtraBuilder {

    Event itemsShow(String eventId, HashMap<String, String> idMap);

    Event itemsShow(String eventId, HashMap<String, String> idMap, Map<String, String> extra);

    Event cparamsShow(String eventId, HashMap<String, String> cpMap);
}

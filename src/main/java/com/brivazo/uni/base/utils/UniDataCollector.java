/*
 * Passes an event ID and its parameters unchanged to MGVegetaGlass's shared instance.
 */
package com.brivazo.uni.base.utils;

import com.brivazo.utils.MGVegetaGlass;

import java.util.Map;

public class UniDataCollector {

    public UniDataCollector() {

    }

    public static void onEvent(String eventID, Map<String, Object> params) {
        MGVegetaGlass.instance().event(eventID, params);
    }
}

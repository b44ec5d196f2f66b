/*
 * Sends events straight to MGVegetaGlass's shared instance.
 */
package com.brivazo.mgjpaysdk.util;

import com.brivazo.utils.MGVegetaGlass;

/**
 * The pay SDK's plain statistics events.
 */
public class PFStatUtils {

    public static void event(String eventId) {
        MGVegetaGlass.instance().event(eventId);
    }

    public static void event(String eventId, String key, Object value) {
        // The value is turned into text with String.valueOf, so a null value goes out as "null".
        MGVegetaGlass.instance().event(eventId, key, String.valueOf(value));
    }
}

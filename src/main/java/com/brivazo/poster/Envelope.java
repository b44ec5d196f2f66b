package com.brivazo.poster;

import java.util.HashMap;
import java.util.Map;

/**
 * A message sent through the Poster on one action (channel), carrying named objects.
 */
public class Envelope {

    private final String mAction;
    private final Map<String, Object> mObjects = new HashMap<String, Object>();

    private Envelope(String action) {
        mAction = action;
    }

    public static Envelope obtain(String action) {
        return new Envelope(action);
    }

    public String getAction() {
        return mAction;
    }

    public Envelope writeObject(String key, Object value) {
        mObjects.put(key, value);
        return this;
    }

    /**
     * Null when nothing was written under the key.
     */
    public Object readObject(String key) {
        return mObjects.get(key);
    }
}

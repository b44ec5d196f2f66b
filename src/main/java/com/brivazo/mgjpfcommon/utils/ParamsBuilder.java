/*
 * Collects string request parameters through chained add calls.
 */
package com.brivazo.mgjpfcommon.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a request's parameter map: {@code new ParamsBuilder("type", "sms").add("outPayId", id).build()}.
 */
public class ParamsBuilder {
    private final Map<String, String> mParams = new HashMap<String, String>();

    public ParamsBuilder() {
    }

    public ParamsBuilder(String key, String value) {
        add(key, value);
    }

    public ParamsBuilder add(String key, String value) {
        // Adding a key again replaces its earlier value.
        mParams.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        // Returns a copy, so later add calls do not change maps already built.
        return new HashMap<String, String>(mParams);
    }
}

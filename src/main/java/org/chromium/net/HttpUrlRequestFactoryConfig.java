/*
 * Subclass of UrlRequestContextConfig that adds no behaviour; its JSON constructor passes the
 * string to the parent, which may throw JSONException.
 */
package org.chromium.net;

import com.brivazo.hotpatch.BreakPreverified;

import org.json.JSONException;

public class HttpUrlRequestFactoryConfig extends UrlRequestContextConfig {

    public HttpUrlRequestFactoryConfig() {
        try {
            Class c = BreakPreverified.class;
        } catch (Throwable ignored) {
        }
    }

    public HttpUrlRequestFactoryConfig(String jsonString) throws JSONException { super(jsonString); }
}

/*
 * Holds one HTTP request, built through Builder: a url is required, and the method defaults to GET
 * with no body. Headers gathered by addHeader and headers() calls are copied into a new map at
 * build time. Executors read the method, URL, headers, body, tag, caching flag, priority and
 * converter from the built request.
 */
package com.ixronex.net;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request as the executors send it.
 */
public final class AMRequest {
    private final String method;
    private final String urlString;
    private final Map<String, String> headers;
    private final AMRequestBody body;
    private final Object tag;
    private final boolean shouldCache;
    private final boolean useCronet;
    private final int priority;
    private final ResponseConverter<String, ?> converter;

    private AMRequest(Builder builder) {
        method = builder.method;
        urlString = builder.url;
        // The copy keeps later changes to a reused Builder out of this request; headers() returns
        // this map itself, so callers can still change it.
        headers = new HashMap<String, String>(builder.headers);
        body = builder.body;
        tag = builder.tag;
        shouldCache = builder.shouldCache;
        useCronet = builder.useCronet;
        priority = builder.priority;
        converter = builder.converter;
    }

    public String method() {
        return method;
    }

    public String urlString() {
        return urlString;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public AMRequestBody body() {
        return body;
    }

    /**
     * The Volley executor uses this as the cancel tag for enqueueByte and enqueueJsonRequest, so
     * only an Integer tag can be cancelled by id.
     */
    public Object tag() {
        return tag;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public boolean useCronet() {
        return useCronet;
    }

    /**
     * 0 low, 1 normal, 2 high, 3 immediate.
     */
    public int priority() {
        return priority;
    }

    /**
     * When set, typed requests turn the body text into their result with this converter instead of
     * Gson.
     */
    public ResponseConverter<String, ?> converter() {
        return converter;
    }

    public static class Builder {
        /**
         * Defaults: GET, caching on and priority 1, which the Volley executor maps to NORMAL.
         */
        private String method = "GET";
        private String url;
        private final Map<String, String> headers = new HashMap<String, String>();
        private AMRequestBody body;
        private Object tag;
        private boolean shouldCache = true;
        private boolean useCronet = false;
        private int priority = 1;
        private ResponseConverter<String, ?> converter;

        public Builder() {
        }

        public Builder url(String url) {
            if (url == null) {
                // A null url fails here at once; build() separately catches a url that was never
                // set.
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        public Builder get() {
            // Also clears any body set earlier.
            return method("GET", null);
        }

        public Builder post(AMRequestBody body) {
            return method("POST", body);
        }

        public Builder method(String method, AMRequestBody body) {
            // The name is not checked here; the Volley executor sends anything other than exact
            // POST, PUT, DELETE, PATCH or HEAD as GET.
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // A repeated name replaces the earlier value; keys are case-sensitive, so "Accept" and
            // "accept" are both kept.
            headers.put(name, value);
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                // A null map is ignored, and entries overwrite same-named headers added before.
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder shouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public Builder useCronet(boolean useCronet) {
            this.useCronet = useCronet;
            return this;
        }

        public Builder priority(int priority) {
            // Not range-checked; the Volley executor maps anything but 0, 2 and 3 to NORMAL.
            this.priority = priority;
            return this;
        }

        public Builder converter(ResponseConverter<String, ?> converter) {
            this.converter = converter;
            return this;
        }

        public AMRequest build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new AMRequest(this);
        }
    }
}

package com.brivazo.mwpsdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers and query parameters added to the calls of one business domain, and optionally the host
 * those calls go to.
 */
public class RemoteBizDomain {
    private String host;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> query = new HashMap<>();

    public String getHost() {
        return host;
    }

    public RemoteBizDomain setHost(String host) {
        this.host = host;
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public RemoteBizDomain addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RemoteBizDomain addQuery(String key, String value) {
        query.put(key, value);
        return this;
    }
}

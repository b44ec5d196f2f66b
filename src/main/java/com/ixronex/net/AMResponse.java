/*
 * Holds one HTTP answer as given: status code, header map and body bytes, stored and handed back
 * by reference without copying and without null checks.
 */
package com.ixronex.net;

import java.util.Map;

/**
 * A raw HTTP answer: status code, headers and body.
 */
public final class AMResponse {
    private final int code;
    private final Map<String, String> headers;
    private final byte[] body;

    public AMResponse(int code, Map<String, String> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public byte[] body() {
        return body;
    }
}

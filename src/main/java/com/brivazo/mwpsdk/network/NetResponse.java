/*
 * Result of one network exchange. Status, headers, body, success flag and exception are set once
 * in the constructor, while extra is a mutable map that callers can fill after creation with
 * values beyond those five.
 */
package com.brivazo.mwpsdk.network;

import java.util.HashMap;
import java.util.Map;

/**
 * The network's answer: status, headers and body, or the failure.
 */
public class NetResponse {
    private final int stateCode;
    private final Map<String, String> headers;
    /**
     * The array is kept as given, and getRawByte returns that same array without a copy.
     */
    private final byte[] rawByte;
    private final boolean success;
    private final Exception exception;
    private final Map<String, Object> extra = new HashMap<>();

    public NetResponse(int stateCode, Map<String, String> headers, byte[] rawByte, boolean success,
            Exception exception) {
        this.stateCode = stateCode;
        this.headers = headers;
        this.rawByte = rawByte;
        this.success = success;
        this.exception = exception;
    }

    public int getStateCode() {
        return stateCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getRawByte() {
        return rawByte;
    }

    public boolean isSuccess() {
        return success;
    }

    public Exception getException() {
        return exception;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}

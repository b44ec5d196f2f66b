package com.ixronex.net;

import java.util.Map;

/**
 * Told what one request does on the network, on the network thread.
 */
public interface AMRequestListener {
    void onStart(long startAt, long requestSize);

    void onRequestHeader(Map<String, String> headers);

    void onEnd(int code, long endAt, long sizeInBytes);

    void onResponseHeader(Map<String, String> headers);
}

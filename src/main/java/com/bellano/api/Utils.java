/*
 * Static helpers for the request path: checks for an optional class and an API name, a URL scheme
 * test, a character count of a parameter map, header copying into a request builder, and a
 * listener that records a request's timing and sizes into a NetworkEvent.
 */
package com.bellano.api;

import com.ixronex.net.AMRequest;
import com.ixronex.net.AMRequestListener;

import java.util.Map;

final class Utils {
    private Utils() {
    }

    /**
     * Whether the MWP SDK is in this build.
     */
    static boolean hasMwp() {
        try {
            // Class.forName throws when the class is absent. Catching Throwable also treats
            // linkage errors as absent.
            Class.forName("com.brivazo.mwpsdk.adapter.MWPRequestManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Whether the API pages with an mbook cursor.
     */
    static boolean hasMbook(String apiName) {
        return apiName != null && apiName.contains("mbook");
    }

    static boolean isHttpsScheme(String url) {
        return url != null && url.regionMatches(true, 0, "https:", 0, 6);
    }

    /**
     * Total length of the keys and values.
     */
    static long calculateMapSize(Map<String, String> params) {
        // Counts characters, not encoded bytes; null keys and values add nothing.
        long size = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                size += entry.getKey() == null ? 0 : entry.getKey().length();
                size += entry.getValue() == null ? 0 : entry.getValue().length();
            }
        }
        return size;
    }

    static void addHeaders(Map<String, String> headers, AMRequest.Builder builder) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with a null key or value are skipped instead of being passed to the builder.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A listener that writes what the request did into the event.
     */
    static AMRequestListener newRequestListener(final NetworkEvent event, final boolean isPost) {
        return new AMRequestListener() {
            @Override
            public void onStart(long startAt, long requestSize) {
                event.mIsPost = isPost;
                // Only the first start is kept; a later onStart on the same event does not move
                // it.
                if (event.mRequestStart == 0) {
                    event.mRequestStart = startAt;
                }
                if (isPost) {
                    // Request size is recorded only for POST, cast from long to int.
                    event.mRequestSize = (int) requestSize;
                }
            }

            @Override
            public void onRequestHeader(Map<String, String> headers) {
            }

            @Override
            public void onEnd(int code, long endAt, long sizeInBytes) {
                // Each onEnd overwrites the code, stop time and response size, so the last call
                // wins.
                event.mSysCode = code;
                event.mRequestStop = endAt;
                event.mResponseSize = (int) sizeInBytes;
            }

            @Override
            public void onResponseHeader(Map<String, String> headers) {
            }
        };
    }
}

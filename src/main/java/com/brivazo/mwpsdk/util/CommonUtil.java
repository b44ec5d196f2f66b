package com.brivazo.mwpsdk.util;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CommonUtil {

    private static final AtomicLong SEQ = new AtomicLong();

    /**
     * Header names match without regard to case; null when absent.
     */
    public static String getHeaderValue(Map<String, String> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Bytes of the keys and values together.
     */
    public static long calculateMapSize(Map<String, String> map) {
        long size = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null) {
                size += entry.getKey().getBytes().length;
            }
            if (entry.getValue() != null) {
                size += entry.getValue().getBytes().length;
            }
        }
        return size;
    }

    /**
     * A number that tells the runs of this process apart in the log.
     */
    public static String generateSeqId() {
        return Long.toString(System.currentTimeMillis(), 36) + "-" + SEQ.incrementAndGet();
    }
}

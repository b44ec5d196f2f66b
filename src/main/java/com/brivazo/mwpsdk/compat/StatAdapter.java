package com.brivazo.mwpsdk.compat;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.mwpsdk.util.StatUtil;

import java.util.Map;

/**
 * Sends the SDK's statistics to the app's collector. A failure of the collector never reaches the
 * call.
 */
public class StatAdapter {

    public static void event(String eventId, Map<String, Object> params) {
        StatUtil.event(eventId, params);
    }

    public static void netWork(String path, int httpCode, long start, long end, int requestSize,
            int responseSize, String innerCode, String innerMsg, int network, Map<String, Object> extra) {
        try {
            MGCollectionPipe.instance().netWork(path, httpCode, start, end, requestSize, responseSize,
                    innerCode, innerMsg, network, extra);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The collector takes a numeric code for socket traffic; a code that is not a number counts
     * as 0.
     */
    public static void socketNetWork(String path, int httpCode, long start, long end, int requestSize,
            int responseSize, String innerCode, String innerMsg, int network, String serverIp,
            String apiVersion, Map<String, Object> extra) {
        int code = 0;
        try {
            code = Integer.parseInt(innerCode);
        } catch (NumberFormatException ignored) {
        }
        try {
            MGCollectionPipe.instance().socketNetWork(path, httpCode, start, end, requestSize, responseSize,
                    code, innerMsg, network, serverIp, apiVersion, extra);
        } catch (Throwable ignored) {
        }
    }
}

/*
 * Keeps one process-wide table of extra fields, keyed by provider name. Each per-provider setter
 * replaces that provider's entry with the given map. setExtraInfoAll stores one map under all six
 * names, and it is the only setter that fills the battery entry. getExtraMap returns the live
 * table, so readers see later updates.
 */
package com.brivazo.appmate.data;

import java.util.HashMap;
import java.util.Map;

public class MGJAppmateExtraInfo {
    /**
     * Static and shared by every caller; maps are stored by reference, so changing a map after
     * passing it in also changes what readers get.
     */
    private static Map<String, Map<String, Object>> sExtraMapInfo = new HashMap<>();

    private final static String BATTERY_PROVIDER_NAME = "battery";
    private final static String CPU_PROVIDER_NAME = "cpu";
    private final static String FLOW_PROVIDER_NAME = "flow";
    private final static String FPS_PROVIDER_NAME = "fps";
    private final static String LEAK_PROVIDER_NAME = "leak";
    private final static String MEMORY_PROVIDER_NAME = "memory";


    public static void setExtraInfoForCPU(Map<String, Object> extra) {
        sExtraMapInfo.put(CPU_PROVIDER_NAME, extra);
    }

    public static void setExtraInfoForFlow(Map<String, Object> extra) {
        sExtraMapInfo.put(FLOW_PROVIDER_NAME, extra);
    }

    public static void setExtraInfoForFps(Map<String, Object> extra) {
        sExtraMapInfo.put(FPS_PROVIDER_NAME, extra);
    }


    public static void setExtraInfoForMemory(Map<String, Object> extra) {
        sExtraMapInfo.put(MEMORY_PROVIDER_NAME, extra);
    }


    public static void setExtraInfoForLeak(Map<String, Object> extra) {
        sExtraMapInfo.put(LEAK_PROVIDER_NAME, extra);
    }

    /**
     * The same instance sits under all six keys; a later per-provider setter replaces only its own
     * key.
     */
    public static void setExtraInfoAll(Map<String, Object> extraInfoAll) {
        sExtraMapInfo.put(CPU_PROVIDER_NAME, extraInfoAll);
        sExtraMapInfo.put(FLOW_PROVIDER_NAME, extraInfoAll);
        sExtraMapInfo.put(FPS_PROVIDER_NAME, extraInfoAll);
        sExtraMapInfo.put(MEMORY_PROVIDER_NAME, extraInfoAll);
        sExtraMapInfo.put(LEAK_PROVIDER_NAME, extraInfoAll);
        sExtraMapInfo.put(BATTERY_PROVIDER_NAME, extraInfoAll);
    }

    public static Map<String, Map<String, Object>> getExtraMap() {
        return sExtraMapInfo;
    }

}

/*
 * Thin wrappers that forward statistics events to MGVegetaGlass and can switch on its debug mode;
 * any Throwable from event reporting is swallowed, so callers never see a failure.
 */
package com.brivazo.mwpsdk.util;

import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.utils.MGVegetaGlass;

import java.util.Map;

public class StatUtil {

    public static void event(String eventId) {
        try {
            MGVegetaGlass.instance().event(eventId);
        } catch (Throwable ignored) {

        }
    }

    public static void event(String eventId, Map<String, Object> map) {
        try {
            MGVegetaGlass.instance().event(eventId, map);
        } catch (Throwable ignored) {

        }
    }

    public static void setStatDebug(boolean debug) {
        // Only turning debug on is supported; false returns without touching the stats library.
        if (!debug) {
            return;
        }

        try {
            // Reflection locates instance() and setDebugMode by name; a failure is logged only
            // when SdkConfig reports an app context.
            Object obj = ReflectUtils.invokeStaticMethodThrowException("com.brivazo.utils.MGVegetaGlass",
                    "instance", null);
            ReflectUtils.invokeMethod(obj, "setDebugMode", null);

        } catch (Exception e) {
            if (SdkConfig.instance().isAppContext()) {
                MWPLoggerFactory.getLogger(StatUtil.class).error("MGVegetaGlass setDebugMode error.");
            }
        }
    }

}

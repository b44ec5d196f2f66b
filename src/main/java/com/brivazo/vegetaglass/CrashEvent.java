/*
 * Crash-type VegetaglassEvent whose toString writes its inherited fields as one tab-separated
 * record.
 */
package com.brivazo.vegetaglass;

import com.brivazo.hotpatch.BreakPreverified;

public class CrashEvent extends VegetaglassEvent {
    /**
     * Package-private and starts as false.
     */
    boolean isValid = false;
    public CrashEvent() {
        super();
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * deviceID	startDeviceTimestamp
     * userID	eventTimestamp	adjust
     * extra
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The order of the appends fixes the column order. A null extra becomes an empty string,
        // so the record keeps six columns with an empty last one.
        sb.append(getDeviceID()).append("\t")
                .append(mStartDeviceTimestamp).append("\t")
                .append(getUserID()).append("\t")
                .append(mEventTimestamp).append("\t")
                .append(mAdjust).append("\t")
                .append(extra == null ? "" : map2Json(extra));

        return sb.toString();
    }
}
